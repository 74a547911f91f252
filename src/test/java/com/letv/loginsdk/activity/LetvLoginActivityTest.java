/*
 * Tests the login screen of the login library against an in-process test server whose state the
 * tests can read through Servers. startLibrary resets that server and initialises the library.
 * setUp opens the login screen for a result from a plain caller activity. signIn fills the form
 * and clicks, and await polls the main looper because network answers arrive on other threads.
 * Sign-in counts as done when the login screen finishes with result code 250 and a UserBean in the
 * result intent. Third-party sign-in is driven by installing fake client packages or by calling
 * the web page's url handler directly.
 */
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
import android.content.pm.PackageInfo;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.letv.loginsdk.LetvLoginSdkManager;
import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.constant.LoginConstant;
import com.letv.loginsdk.db.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class LetvLoginActivityTest {

    private Activity caller;
    private LetvLoginActivity login;

    /** Starts the library as the app's Application does, unless it already has. */
    public static void startLibrary() {
        // Server state is reset on every call. init runs whenever the stored context is not the
        // current application object, which happens again after Robolectric builds a new
        // application.
        Servers.reset();
        if (LetvLoginSdkManager.context != RuntimeEnvironment.getApplication()) {
            LetvLoginSdkManager.init(RuntimeEnvironment.getApplication(), "lecube", true, true, true, true, true, true);
        }
    }

    /** Idles the main looper until the condition holds (network answers come from other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            // fail raises an AssertionError after ten seconds; the 10 ms sleep gives the
            // background threads time to answer between polls.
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

    /**
     * Clears earlier toasts just before the click, so awaitToast waits for the toast of this
     * attempt rather than an old one.
     */
    private void signIn(String name, String password) throws Exception {
        type(R.id.account_edittext, name);
        type(R.id.password_edittext, password);
        // The button must already be enabled by the typed text, or the click would do nothing.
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

    /**
     * The login screen finishing is the sign that the server answered and the result was set.
     */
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
        // The close icon shows on a screen opened this way.
        assertEquals(View.VISIBLE, login.findViewById(R.id.imageView_loginActivity_Close).getVisibility());
        signIn("seller01", "pass1234");
        awaitSignedIn();
        // The UserBean carries the server's token and uid, the token is stored in preferences, and
        // one account of the library's type is added to AccountManager.
        UserBean user = (UserBean) shadowOf(login).getResultIntent().getSerializableExtra("userBean");
        assertEquals("tk-10001", user.getSsoTK());
        assertEquals("10001", user.getUid());
        assertEquals("tk-10001", PreferencesManager.getInstance().getSsoToken());
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AccountManager.get(login).getAccountsByType("com.letv.LoginSDKAccount").length);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        // A rejected password shows the server's message as a toast, and the screen stays open for
        // another try.
        signIn("seller01", "nottheone");
        awaitToast();
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void captchaRowAfter1035TakesTheCaptchaShown() throws Exception {
        // Two failed tries for "newcomer"; after the second, the screen shows the captcha row and
        // disables the login button until a captcha is typed.
        signIn("newcomer", "nottheone");
        awaitToast();
        signIn("newcomer", "nottheone");
        awaitToast();
        assertEquals(login.getString(R.string.login_vf_hint_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.includ_getvfCode).getVisibility());
        assertFalse(login.findViewById(R.id.login_button).isEnabled());
        // mToken is set once the captcha request has returned. The test server keeps each
        // captcha's answer in its state under that token, so the test can read the right answer.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.mToken != null;
            }
        });
        JsonObject captchas = Servers.start().state().getAsJsonObject("captchas");
        type(R.id.getvfCode_edittext, captchas.get(login.mToken).getAsString());
        // With the captcha filled, the correct password now signs in.
        signIn("newcomer", "pass1234");
        awaitSignedIn();
    }

    @Test
    public void frozenAccountOffersPasswordRecovery() throws Exception {
        // The frozen account's answer opens a dialog, and its yes button starts the password
        // recovery page.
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

    @Test
    public void eyeShowsAndHidesThePassword() {
        EditText password = (EditText) login.findViewById(R.id.password_edittext);
        // Each click on the eye switches the transformation: the first shows the password, the
        // second hides it again.
        login.findViewById(R.id.plaintext_imageview).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.plaintext_imageview).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void atSignOffersMailDomains() {
        // Typing an @ opens the mail-domain popup. populateItems makes the shadow ListView build
        // its child views so item 0 can be clicked, and picking it completes the address.
        type(R.id.account_edittext, "seller01@");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listView_email_hint);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("seller01@qq.com", ((EditText) login.findViewById(R.id.account_edittext)).getText().toString());
    }

    @Test
    public void linksOpenSmsSignInRegisterAndPasswordRecovery() {
        // Each link starts its own activity; started clicks a link and returns the class of the
        // activity recorded next.
        assertEquals(MessageLoginActivity.class.getName(), started(R.id.notevflogin_textView));
        assertEquals(LetvRegisterActivity.class.getName(), started(R.id.register_now_textView));
        assertEquals(FindPasswordWebview.class.getName(), started(R.id.forget_password_textView));
    }

    private String started(int link) {
        login.findViewById(link).performClick();
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Registers a package with the shadow package manager, so the screen sees that client as
     * installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(login.getPackageManager()).installPackage(info);
    }

    @Test
    public void qqClientSignsInWithItsOpenid() throws Exception {
        // With the QQ client present, the icon signs in without a web page; the server's
        // thirdParty state gains a key built from qqAppId.
        install("com.tencent.mobileqq");
        login.findViewById(R.id.qq_loginicon_imageView).performClick();
        awaitSignedIn();
        assertTrue(Servers.start().state().getAsJsonObject("thirdParty").has("appssoqq:qq-" + LetvLoginSdkManager.qqAppId));
    }

    @Test
    public void weiboClientSignsInWithItsUid() throws Exception {
        // Same path for Weibo: the installed client leads to a server entry built from
        // weiboAppKey.
        install(LoginConstant.WEIBO_PACKAGE_NAME);
        login.findViewById(R.id.sina_loginicon_imageView).performClick();
        awaitSignedIn();
        assertTrue(Servers.start().state().getAsJsonObject("thirdParty").has("appssosina:wb-" + LetvLoginSdkManager.weiboAppKey));
    }

    @Test
    public void withoutQqClientTheWebPageSignsInAndTheResultIsHandedOn() {
        // Without the QQ package the click starts LetvThirdLoginActivity with the OAuth url as an
        // extra.
        login.findViewById(R.id.qq_loginicon_imageView).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals("https://sso.account.example/oauth/appqq", web.getStringExtra("url"));
        LetvThirdLoginActivity page = Robolectric.buildActivity(LetvThirdLoginActivity.class, web).setup().get();
        // onLoginUrl returns false for a page still in the flow and true once the url carries uid
        // and sso_tk, at which point the page sets its result.
        assertFalse(page.onLoginUrl("https://sso.account.example/oauth/appqq?step=2"));
        assertTrue(page.onLoginUrl("https://sso.account.example/done?uid=10002&sso_tk=tk-10002"));
        // Robolectric does not pass results between activities, so the page's result is handed to
        // the login screen by hand.
        shadowOf(login).receiveResult(web, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(250, shadowOf(login).getResultCode());
        UserBean user = (UserBean) shadowOf(login).getResultIntent().getSerializableExtra("userBean");
        assertEquals("tk-10002", user.getSsoTK());
    }

    @Test
    public void weixinNeedsTheWeixinClient() {
        login.findViewById(R.id.weixin_loginicon_imageView).performClick();
        // No WeChat package is installed, so the click only shows the not-installed toast.
        assertEquals(login.getString(R.string.login_not_install_weixin), ShadowToast.getTextOfLatestToast());
    }
}
