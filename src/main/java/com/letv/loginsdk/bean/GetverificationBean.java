/*
 * Carries a single url string, which is null until set.
 */
package com.letv.loginsdk.bean;

public class GetverificationBean implements LetvBaseBean {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
