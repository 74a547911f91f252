/*
 * Copies the bean's integer "result" of a {status, errorCode, message, bean} answer into an
 * UpdateUserInfoBean; a missing or non-numeric result becomes 0, and status 0 fails.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.UpdateUserInfoBean;

import org.json.JSONObject;

/**
 * A profile change: result 1 when it was saved.
 */
public class UpdateUserInfoParser extends LetvMasterParser<UpdateUserInfoBean> {

	@Override
	protected UpdateUserInfoBean parse(String data) throws Exception {
		UpdateUserInfoBean bean = new UpdateUserInfoBean();
		bean.setResult(getInt(getBean(new JSONObject(data)), "result"));
		return bean;
	}
}
