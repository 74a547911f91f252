/*
 * Follows a WeChat sign-in across two activities. The login screen is opened for a result as an
 * app would open it, and a WeChat authorization response carrying a code is sent through the
 * WeChat SDK's own message channel. The intent recorded for that response is then delivered to
 * WXEntryActivity. That activity closes at once, and the login screen finishes with the user once
 * the test server has taken the code.
 */
package com.letv.lemall.lecube.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.letv.loginsdk.activity.LetvLoginActivity;
import com.letv.loginsdk.activity.LetvLoginActivityTest;
import com.letv.loginsdk.bean.UserBean;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void weixinCodeSignsInOnTheOpenSignInScreen() throws Exception {
        // Resets the test server and initialises the login library, as the other login tests do.
        LetvLoginActivityTest.startLibrary();
        Application app = RuntimeEnvironment.getApplication();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LetvLoginActivity.startForResult(caller, true);
        final LetvLoginActivity login = Robolectric.buildActivity(LetvLoginActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // WeChat answers the authorization request with a code, through its own message channel.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "wxcode1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // The SDK sends the bundle to this app's package; Robolectric records the started intent
        // instead of delivering it, so the test takes it from the application shadow.
        MMessageActV2.send(app, args);
        Intent fromWeixin = shadowOf(app).getNextStartedActivity();
        // Adds to the recorded intent a token extra set to the key the WeChat SDK uses.
        fromWeixin.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeixin).setup().get();

        // The entry activity has finished by the end of its setup.
        assertTrue(entry.isFinishing());
        // The exchange with the test server runs on another thread, so the test polls until the
        // login screen finishes.
        LetvLoginActivityTest.await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(250, shadowOf(login).getResultCode());
        UserBean user = (UserBean) shadowOf(login).getResultIntent().getSerializableExtra("userBean");
        assertEquals(1, user.getStatus());
        // The server's thirdParty state holds an entry built from the code wxcode1, showing the
        // code reached the server.
        assertTrue(Servers.start().state().getAsJsonObject("thirdParty").has("appssoweixin:wxo-wxcode1"));
    }
}
