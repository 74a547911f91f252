/*
 * Copies the bean's "result" string of a {status, errorCode, message, bean} answer into a
 * ChechMobBean; status 0 fails in getBean with the error put in the hull.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.ChechMobBean;

import org.json.JSONObject;

/**
 * Whether a mobile number is taken: result "1".
 */
public class CheckMobParder extends LetvMasterParser<ChechMobBean> {

	@Override
	protected ChechMobBean parse(String data) throws Exception {
		ChechMobBean bean = new ChechMobBean();
		bean.setResult(getString(getBean(new JSONObject(data)), "result"));
		return bean;
	}
}
