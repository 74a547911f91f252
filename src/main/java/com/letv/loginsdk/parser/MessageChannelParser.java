/*
 * Copies the reg, resetpwd and cibn_s_num strings of a {status, errorCode, message, bean} answer's
 * bean into a MessageChannelBean; a missing field becomes "" and status 0 fails in getBean.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.MessageChannelBean;

import org.json.JSONObject;

/**
 * The numbers that SMS for registration and password reset go to.
 */
public class MessageChannelParser extends LetvMasterParser<MessageChannelBean> {

	@Override
	protected MessageChannelBean parse(String data) throws Exception {
		JSONObject json = getBean(new JSONObject(data));
		MessageChannelBean bean = new MessageChannelBean();
		bean.setReg(getString(json, "reg"));
		bean.setResetpwd(getString(json, "resetpwd"));
		bean.setCibnSNum(getString(json, "cibn_s_num"));
		return bean;
	}
}
