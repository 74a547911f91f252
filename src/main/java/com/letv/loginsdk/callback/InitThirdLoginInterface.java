/*
 * Callback receiving the access token, app key, third-party user id, refresh value, secret and
 * source.
 */
package com.letv.loginsdk.callback;

public interface InitThirdLoginInterface {

	void onThirdLoginInit(String access_token, String appkey,
                                 String thirdPartyUserId, String refresh, String secret,
                                 String source);
}
