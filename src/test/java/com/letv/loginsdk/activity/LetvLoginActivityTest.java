package com.letv.loginsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.db.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class LetvLoginActivityTest {

    private Activity caller;
    private LetvLoginActivity login;

    /** Starts the library as the app's Application does, unless it already has. */
    static void startLibrary() {
        Servers.reset();
        if (LetvLoginSdkManager.context != RuntimeEnvironment.getApplication()) {
            LetvLoginSdkManager.init(RuntimeEnvironment.getApplication(), "lecube", true, true, true, true, true, true);
        }
    }

    /** Idles the main looper until the condition holds (network answers come from other threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    @Before
    public void setUp() {
        startLibrary();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        LetvLoginActivity.startForResult(caller, true);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        login = Robolectric.buildActivity(LetvLoginActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void signIn(String name, String password) throws Exception {
        type(R.id.account_edittext, name);
        type(R.id.password_edittext, password);
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
        ShadowToast.reset();
        login.findViewById(R.id.login_button).performClick();
    }

    private void awaitToast() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    private void awaitSignedIn() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        assertEquals(250, shadowOf(login).getResultCode());
    }

    @Test
    public void passwordSignInHandsTheUserBackToTheCaller() throws Exception {
        assertEquals(View.VISIBLE, login.findViewById(R.id.imageView_loginActivity_Close).getVisibility());
        signIn("seller01", "pass1234");
        awaitSignedIn();
        UserBean user = (UserBean) shadowOf(login).getResultIntent().getSerializableExtra("userBean");
        assertEquals("tk-10001", user.getSsoTK());
        assertEquals("10001", user.getUid());
        assertEquals("tk-10001", PreferencesManager.getInstance().getSsoToken());
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AccountManager.get(login).getAccountsByType("com.letv.LoginSDKAccount").length);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        signIn("seller01", "nottheone");
        awaitToast();
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void captchaRowAfter1035TakesTheCaptchaShown() throws Exception {
        signIn("newcomer", "nottheone");
        awaitToast();
        signIn("newcomer", "nottheone");
        awaitToast();
        assertEquals(login.getString(R.string.login_vf_hint_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.includ_getvfCode).getVisibility());
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.mToken != null;
            }
        });
        JsonObject captchas = Servers.start().state().getAsJsonObject("captchas");
        type(R.id.getvfCode_edittext, captchas.get(login.mToken).getAsString());
        signIn("newcomer", "pass1234");
        awaitSignedIn();
    }

    @Test
    public void frozenAccountOffersPasswordRecovery() throws Exception {
        signIn("frozen", "pass1234");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
            }
        });
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_yes_tx).performClick();
        assertEquals(FindPasswordWebview.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
