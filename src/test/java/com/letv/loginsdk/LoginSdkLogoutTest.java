/*
 * Checks two parts of the login library. LoginSdkLogout.logout is checked to clear the stored SSO
 * token, the Weibo access token and the Weixin openid that were saved beforehand.
 * AuthenticationService is checked to hand out a binder only for the account authenticator action.
 */
package com.letv.loginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.letv.loginsdk.activity.AccessTokenKeeper;
import com.letv.loginsdk.activity.LetvLoginActivityTest;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.db.WXShareprefrenceKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginSdkLogoutTest {

    @Test
    public void logoutForgetsTheTokenAndTheThirdPartySessions() {
        LetvLoginActivityTest.startLibrary();
        Context context = RuntimeEnvironment.getApplication();
        // Stores a session in each of the three places logout must clear; the Weibo token expires
        // a minute from now, so it is valid before logout.
        PreferencesManager.getInstance().saveSsoToken("tk-10001");
        WXShareprefrenceKeeper.saveOpenid(context, "wxo-1");
        Oauth2AccessToken weibo = new Oauth2AccessToken();
        weibo.setToken("wb-token");
        weibo.setExpiresTime(System.currentTimeMillis() + 60000);
        AccessTokenKeeper.writeAccessToken(context, weibo);

        new LoginSdkLogout().logout(context);

        // After logout the token reads back as an empty string.
        assertEquals("", PreferencesManager.getInstance().getSsoToken());
        assertFalse(AccessTokenKeeper.readAccessToken(context).isSessionValid());
        // The openid key is gone from the letv_loginsdk_weixin preferences file itself.
        assertFalse(context.getSharedPreferences("letv_loginsdk_weixin", Context.MODE_PRIVATE).contains("openid"));
    }

    @Test
    public void authenticationServiceBindsOnlyTheAuthenticator() {
        AuthenticationService service = Robolectric.setupService(AuthenticationService.class);
        // The authenticator action gets a binder; any other action gets null.
        assertNotNull(service.onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        assertNull(service.onBind(new Intent("other")));
    }
}
