/*
 * Logs out by clearing the stored third-party access token, the WeChat preferences and the SSO
 * token. Afterwards LoginSdk.login finds an empty token and goes straight to the share login
 * screen.
 */
package com.letv.loginsdk;

import android.content.Context;

import com.letv.loginsdk.activity.AccessTokenKeeper;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.db.WXShareprefrenceKeeper;
import com.letv.loginsdk.utils.LogInfo;

public class LoginSdkLogout implements LogoutInterface{

	/**
	 * 退出登录
	 */
	@Override
	public void logout(Context context) {
		
		final PreferencesManager pm = PreferencesManager.getInstance();
		pm.getSsoToken();
		//清除第三方登陆持久化的accessToken信息
		AccessTokenKeeper.clearAccessToken(context);
		WXShareprefrenceKeeper.clear(context);
		
		//清除sso_token
		pm.setSsoToken("");
		LogInfo.log("退出时的 ssoToken 删除== " + pm.getSsoToken());

	}

	
}
