/* Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry serves. It does not talk
 * to QQ: SSO counts as supported when the QQ client's package is installed, and an authorization
 * completes at once with a fresh session (openid of the app id, new access token). */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    public int loginWithOEM(Activity activity, String scope, IUiListener listener, String registerChannel,
            String installChannel, String businessId) {
        openId = "qq-" + appId;
        accessToken = UUID.randomUUID().toString();
        try {
            listener.onComplete(new JSONObject().put("openid", openId).put("access_token", accessToken));
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
        return 0;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    /** Authorizations complete at once, so no activity result is ever QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
