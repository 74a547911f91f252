package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.ClientSendCodeBean;

import org.json.JSONObject;

/**
 * Whether the SMS code went out: status "1", else the error code and message. The bean comes
 * back either way.
 */
public class ClientSendCodeParser extends LetvNormalParser<ClientSendCodeBean> {

	@Override
	protected ClientSendCodeBean parse(String data) throws Exception {
		JSONObject json = new JSONObject(data);
		ClientSendCodeBean bean = new ClientSendCodeBean();
		bean.setStatus(getString(json, "status"));
		bean.setErrorCode(getInt(json, "errorCode"));
		bean.setMessage(getString(json, "message"));
		hull.token = bean.getMessage();
		return bean;
	}
}
