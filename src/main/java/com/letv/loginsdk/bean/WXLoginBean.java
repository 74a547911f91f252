/*
 * Holds WeChat's token fields as strings. The getters expose the openid, access token and refresh
 * token.
 */
package com.letv.loginsdk.bean;

/**
 * WeChat's answer to the code-for-token exchange.
 */
public class WXLoginBean implements LetvBaseBean {

	public String access_token_wx;
	/**
	 * Kept as text, as sent, not as a number.
	 */
	public String expires_in_wx;
	public String refresh_token_wx;
	public String openid_wx;
	public String scope_wx;

	public String getOpenid() {
		return openid_wx;
	}

	public String getAccessToken() {
		return access_token_wx;
	}

	public String getRefreshToken() {
		return refresh_token_wx;
	}

}
