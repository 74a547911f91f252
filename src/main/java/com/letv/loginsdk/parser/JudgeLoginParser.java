package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.JudgeLoginBean;

import org.json.JSONObject;

/**
 * A token check: the account's uid and token; a dead token fails with error code 1014.
 */
public class JudgeLoginParser extends LetvMasterParser<JudgeLoginBean> {

	@Override
	protected JudgeLoginBean parse(String data) throws Exception {
		JSONObject json = getBean(new JSONObject(data));
		JudgeLoginBean bean = new JudgeLoginBean();
		bean.setUid(getString(json, "uid"));
		bean.setSsoTK(getString(json, "sso_tk"));
		return bean;
	}
}
