/*
 * Carries an integer result, which reads 0 until set.
 */
package com.letv.loginsdk.bean;

public class UpdateUserInfoBean implements LetvBaseBean {

	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
