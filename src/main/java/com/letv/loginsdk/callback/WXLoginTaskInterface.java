/*
 * Callback receiving an openId, a union_id and a Context to carry out a login.
 */
package com.letv.loginsdk.callback;

import android.content.Context;

public interface WXLoginTaskInterface {

	void onWxLogin(String openId, String union_id, Context con);

}
