/*
 * Reads the bare {stime} answer into a GetServiceDataBean with no status check; a missing or
 * non-numeric stime throws JSONException, reported as JsonCanNotParseException.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.GetServiceDataBean;

import org.json.JSONObject;

/**
 * The time service's {stime} (seconds).
 */
public class GetServiceDataParser extends LetvNormalParser<GetServiceDataBean> {

	@Override
	protected GetServiceDataBean parse(String data) throws Exception {
		GetServiceDataBean bean = new GetServiceDataBean();
		bean.setStime(new JSONObject(data).getLong("stime"));
		return bean;
	}
}
