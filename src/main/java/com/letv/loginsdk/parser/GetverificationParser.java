/*
 * Copies the "url" of a {status, errorCode, message, bean} answer's bean into a
 * GetverificationBean; a missing url gives "" and status 0 fails.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.GetverificationBean;

import org.json.JSONObject;

/**
 * Where the captcha image is.
 */
public class GetverificationParser extends LetvMasterParser<GetverificationBean> {

	@Override
	protected GetverificationBean parse(String data) throws Exception {
		GetverificationBean bean = new GetverificationBean();
		bean.setUrl(getString(getBean(new JSONObject(data)), "url"));
		return bean;
	}
}
