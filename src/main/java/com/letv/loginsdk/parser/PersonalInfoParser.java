/*
 * Reads a {status, errorCode, message, bean} answer into a PersonalInfoBean, copying each profile
 * field from the bean, with "" or 0 where a field is missing.
 */
package com.letv.loginsdk.parser;

import com.letv.loginsdk.bean.PersonalInfoBean;

import org.json.JSONObject;

/**
 * An account's profile. The picture is a comma list as in the login answer: the main picture,
 * then 200, 70 and 50 pixel ones.
 */
public class PersonalInfoParser extends LetvMasterParser<PersonalInfoBean> {

	@Override
	protected PersonalInfoBean parse(String data) throws Exception {
		JSONObject answer = new JSONObject(data);
		JSONObject json = getBean(answer);
		PersonalInfoBean bean = new PersonalInfoBean();
		// The status comes from the outer answer, not the bean; it is read only after getBean has
		// passed, so it is never 0 here.
		bean.setStatus(getInt(answer, "status"));
		bean.setUid(getString(json, "uid"));
		bean.setUsername(getString(json, "username"));
		bean.setNickname(getString(json, "nickname"));
		bean.setGender(getInt(json, "gender"));
		bean.setBirthday(getString(json, "birthday"));
		bean.setProvince(getString(json, "province"));
		bean.setCity(getString(json, "city"));
		bean.setMobile(getString(json, "mobile"));
		bean.setEmail(getString(json, "email"));
		bean.setQq(getInt(json, "qq"));
		// split always yields at least one element, so pictures[0] exists even for ""; "a,b,c,d"
		// fills all three sizes, while any other count, such as "a,b", leaves them unset.
		String[] pictures = getString(json, "picture").split(",");
		bean.setPicture(pictures[0]);
		if (pictures.length == 4) {
			bean.setPicture200x200(pictures[1]);
			bean.setPicture70x70(pictures[2]);
			bean.setPicture50x50(pictures[3]);
		}
		return bean;
	}
}
