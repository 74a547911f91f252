/*
 * Default parse for answers that wrap the bean under "body": that object is serialised again and
 * mapped by Gson onto the bean class; no status is checked, and a missing body throws
 * JSONException.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.LetvBaseBean;

import org.json.JSONObject;

/**
 * An answer that carries the bean under "body".
 */
public class LetvMobileParser<T extends LetvBaseBean> extends LetvBaseParser<T> {

	public LetvMobileParser() {
	}

	public LetvMobileParser(int parserType) {
		super(parserType);
	}

	@Override
	protected LetvBaseBean parse(String data) throws Exception {
		return toBean(new JSONObject(data).getJSONObject("body").toString());
	}
}
