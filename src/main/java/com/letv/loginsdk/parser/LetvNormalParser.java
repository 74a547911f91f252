/*
 * Default parse for answers that are the bean itself: the whole text goes straight to Gson with
 * the bean class, with no status check.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.LetvBaseBean;

/**
 * An answer that is the bean itself.
 */
public class LetvNormalParser<T extends LetvBaseBean> extends LetvBaseParser<T> {

	public LetvNormalParser() {
	}

	public LetvNormalParser(int parserType) {
		super(parserType);
	}

	@Override
	protected LetvBaseBean parse(String data) throws Exception {
		return toBean(data);
	}
}
