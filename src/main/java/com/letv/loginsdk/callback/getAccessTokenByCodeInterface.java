/*
 * Callback receiving an access token, an open id, an expiry value and a Context.
 */
package com.letv.loginsdk.callback;

import android.content.Context;

public interface getAccessTokenByCodeInterface {

	void onAccessTokenResult(String accessToken, String openID,
							String expiresIn, Context con);

}
