/*
 * Default parse for {status, errorCode, message, bean} answers: after the status check, the bean
 * object is serialised again and mapped by Gson onto the class given through setBeanClass.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.LetvBaseBean;

import org.json.JSONObject;

/**
 * A {status, errorCode, message, bean} answer.
 */
public class LetvMasterParser<T extends LetvBaseBean> extends LetvBaseParser<T> {

	public LetvMasterParser() {
	}

	public LetvMasterParser(int parserType) {
		super(parserType);
	}

	@Override
	protected LetvBaseBean parse(String data) throws Exception {
		return toBean(getBean(new JSONObject(data)).toString());
	}
}
