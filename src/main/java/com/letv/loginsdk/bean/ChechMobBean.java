/*
 * Carries a single string result field, null until set.
 */
package com.letv.loginsdk.bean;

public class ChechMobBean implements LetvBaseBean {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
