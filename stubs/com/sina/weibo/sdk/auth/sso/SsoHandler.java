/* Stand-in for the old Weibo sign-in SDK (com.sina.weibo.sdk), which no registry serves. It does
 * not talk to Weibo: an authorization completes at once with a fresh token for a uid of the app
 * key, valid for a day. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", "wb-" + authInfo.getAppKey());
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** Authorizations complete at once, so no activity result is ever Weibo's. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
