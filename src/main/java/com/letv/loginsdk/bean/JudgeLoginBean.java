/*
 * Carries an ssoTK string and a uid. setSsoTK and setSsoToken both write the same ssoTK field.
 */
package com.letv.loginsdk.bean;

public class JudgeLoginBean implements LetvBaseBean {
	
	private String ssoTK;

	public String uid;
	
	public String getSsoTK() {
		return ssoTK;
	}

	public void setSsoTK(String ssoTK) {
		this.ssoTK = ssoTK;
	}

	public void setSsoToken(String ssoToken) {
		this.ssoTK = ssoToken;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
