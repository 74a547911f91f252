/*
 * Drives LoginActivity against the stub server and follows each kind of account from the sign-in
 * library's screen to the screen it ends on. Each test launches the start screen, and signIn fills
 * the library's form and passes its result back by hand through receiveResult. The helpers next,
 * toastAfter and alertText poll through the shared await helper, so replies that arrive after the
 * triggering call returns are still caught. The server's JSON state is read under a lock on the
 * server object. The token in Preferences and the licence flags in the "union" preferences carry
 * state between screens and between launches.
 */
package com.letv.alliance.android.client.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.login.bind.UnionBindActivity;
import com.letv.alliance.android.client.login.license.UnionLicenseActivity;
import com.letv.alliance.android.client.main.MainActivity;
import com.letv.alliance.android.client.utils.Preferences;
import com.letv.lemall.lecube.R;
import com.letv.loginsdk.activity.LetvLoginActivity;
import com.letv.loginsdk.activity.LetvLoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Servers;

/**
 * The app's start, as the launcher opens it: sign-in, the account check and where each account
 * goes from there.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set again for each test; bind and register tests read the sent SMS codes and the stored
     * mobiles from its state().
     */
    private StubServer server;
    /**
     * The most recently launched start screen; signIn, alertText and clickAlertButton all act on
     * it, so launch must run before any of them.
     */
    private LoginActivity start;

    @Before
    public void setUp() throws Exception {
        // Servers.reset starts every test from the same server state, so accounts, codes and
        // tokens from one test do not carry into the next.
        server = Servers.reset();
        // Granted before any launch, so the start screen runs with the phone-state permission in
        // every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Delegates to the sign-in library test's polling helper, so every test class waits in the
        // same way.
        LetvLoginActivityTest.await(condition);
    }

    private Preferences prefs() {
        // The app's Preferences singleton; "user_bean" holds the signed-in token, and these tests
        // treat an empty string there as signed out.
        return Preferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The licence choice kept in the app's preferences file; absent reads as true. */
    private static boolean licence(String key) {
        // With this default, assertTrue(licence(...)) alone cannot prove that anything was
        // written; only the disagree test's assertFalse shows a stored value.
        return RuntimeEnvironment.getApplication().getSharedPreferences("union", 0).getBoolean(key, true);
    }

    private LoginActivity launch() {
        // setup() runs create, start and resume, so the activity has already chosen where to go
        // when this returns; the new instance replaces any earlier one in start.
        start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return start;
    }

    /** The next screen the activity starts, once it has started one. */
    private static Intent next(final Activity from) throws Exception {
        // A one-element array lets the anonymous Callable, which can only capture final locals,
        // pass the intent back out.
        final Intent[] intent = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent from the queue of started activities,
                // so each start is returned once and a second call to next waits for a new one.
                intent[0] = shadowOf(from).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    private static String screen(Intent intent) {
        // The intents name an explicit component, so comparing class names identifies the screen.
        return intent.getComponent().getClassName();
    }

    /** First start: the sign-in library's screen opens; its user goes back to the start screen. */
    private void signIn(String name) throws Exception {
        launch();
        // With no stored token, the first start opens the library's sign-in screen.
        Intent intent = next(start);
        assertEquals(LetvLoginActivity.class.getName(), screen(intent));
        // Built from the same intent the start screen sent, so any extras it passed reach the
        // sign-in screen.
        final LetvLoginActivity login = Robolectric.buildActivity(LetvLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.account_edittext)).setText(name);
        ((EditText) login.findViewById(R.id.password_edittext)).setText("pass1234");
        // The typed name selects which server account answers; every account uses the same
        // password.
        login.findViewById(R.id.login_button).performClick();
        // Waits until the library screen finishes, after which its result code and result intent
        // are final.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Passes the library's result back to the start screen, keyed by the same intent so it
        // matches the request; the start screen then checks the account.
        shadowOf(start).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /** Clicks the view and returns the toast that follows. */
    private static String toastAfter(View view) throws Exception {
        // Clearing first means a toast left over from an earlier click cannot satisfy the wait.
        ShadowToast.reset();
        view.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private String alertText() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the alert's message view can be found from the start screen, which
                // shows that the alert is up.
                return start.findViewById(R.id.tvAlertMsg) != null;
            }
        });
        return ((TextView) start.findViewById(R.id.tvAlertMsg)).getText().toString();
    }

    private void clickAlertButton(int index) {
        ListView buttons = (ListView) start.findViewById(R.id.lv_alert_buttons);
        // performItemClick needs a row view, so one is built from the adapter without recycling;
        // both position and id are passed as the index.
        buttons.performItemClick(buttons.getAdapter().getView(index, null, buttons), index, index);
    }

    @Test
    public void approvedSellerWithMobileSignsInAndGoesToMain() throws Exception {
        signIn("seller01");
        // "seller01" is user 10001: its mobile is already known, so no bind screen appears, and
        // its token tk-10001 is stored under user_bean.
        assertEquals(MainActivity.class.getName(), screen(next(start)));
        // The start screen finishes itself once it has handed off to the main screen.
        assertTrue(start.isFinishing());
        assertEquals("13800000001", UnionApp.getInstance().getUnionAccount().getMobile());
        assertEquals("10001", UnionApp.getInstance().getLogin().getCookieUserId());
        assertEquals("tk-10001", prefs().getString("user_bean", ""));
    }

    @Test
    public void sellerWithoutMobileBindsOneThenGoesToMain() throws Exception {
        // "nophone" is the account with user id 10003 and no mobile; the server state checked at
        // the end shows this.
        signIn("nophone");
        Intent intent = next(start);
        assertEquals(UnionBindActivity.class.getName(), screen(intent));
        UnionBindActivity bind = Robolectric.buildActivity(UnionBindActivity.class, intent).setup().get();
        EditText phone = (EditText) bind.findViewById(R.id.et_union_bind_phone);
        TextView getCode = (TextView) bind.findViewById(R.id.btn_union_bind_get_validate);

        // A seven-digit number is refused before any code is requested, and the button stays
        // enabled.
        phone.setText("1380000");
        assertEquals(bind.getString(R.string.input_correct_phone), toastAfter(getCode));
        assertTrue(getCode.isEnabled());

        phone.setText("13900000003");
        assertEquals(bind.getString(R.string.get_validate_code_success), toastAfter(getCode));
        // After one second of main-looper time, the button is disabled and its countdown text
        // shows 59.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(getCode.isEnabled());
        assertEquals(String.format(bind.getString(R.string.validate_timer_count_down), 59), getCode.getText().toString());

        EditText code = (EditText) bind.findViewById(R.id.et_union_bind_validate_code);
        // A wrong code makes the server's message "wrong code" appear as the toast.
        code.setText("wrong");
        assertEquals("wrong code", toastAfter(bind.findViewById(R.id.btn_union_bind_confirm)));

        synchronized (server) {
            // The real code comes from the server's smsCodes map, keyed by phone number.
            code.setText(server.state().getAsJsonObject("smsCodes").get("13900000003").getAsString());
        }
        bind.findViewById(R.id.btn_union_bind_confirm).performClick();
        assertEquals(MainActivity.class.getName(), screen(next(bind)));
        // Read directly because this toast was raised before MainActivity started, and next has
        // already waited for that start.
        assertEquals(bind.getString(R.string.bind_phone_success), ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            assertEquals("13900000003", server.state().getAsJsonObject("union").getAsJsonObject("10003").get("mobile").getAsString());
        }
    }

    @Test
    public void leavingTheSignInScreenClosesTheApp() throws Exception {
        launch();
        // A cancelled result from the sign-in screen finishes the start screen, so backing out of
        // sign-in closes the app.
        shadowOf(start).receiveResult(next(start), Activity.RESULT_CANCELED, null);
        assertTrue(start.isFinishing());
    }

    @Test
    public void accountUnderReviewCanOnlyLogOut() throws Exception {
        signIn("checking");
        assertEquals(start.getString(R.string.account_checking), alertText());
        // The under-review alert offers exactly one button.
        assertEquals(1, ((ListView) start.findViewById(R.id.lv_alert_buttons)).getAdapter().getCount());
        // That button logs out: the token is cleared and no further screen starts.
        clickAlertButton(0);
        assertEquals("", prefs().getString("user_bean", ""));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void rejectedAccountShowsTheReason() throws Exception {
        signIn("rejected");
        // The rejection reason comes from the server and is formatted into the
        // account_unapproved_reason template.
        assertEquals(String.format(start.getString(R.string.account_unapproved_reason),
                "The ID card picture cannot be read."), alertText());
    }

    /** Status "1000": not a seller yet; the licence comes first, then the phone registers the seller. */
    @Test
    public void newSellerAgreesToTheLicenceAndRegistersAPhone() throws Exception {
        // "newcomer" is user 10002, as the licence key below shows; it reaches the licence screen
        // before any bind.
        signIn("newcomer");
        Intent intent = next(start);
        assertEquals(UnionLicenseActivity.class.getName(), screen(intent));
        final UnionLicenseActivity license = Robolectric.buildActivity(UnionLicenseActivity.class, intent).setup().get();
        final ShadowWebView web = shadowOf((android.webkit.WebView) license.findViewById(R.id.webview_union_license));
        // The licence text reaches the WebView later, so the test waits until the shadow records a
        // loadDataWithBaseURL call.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return web.getLastLoadDataWithBaseURL() != null;
            }
        });
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("Seller licence agreement"));

        license.findViewById(R.id.btn_union_license_agree).performClick();
        // Agreeing stores true under a key that contains the user id.
        assertTrue(licence("union_license_10002"));
        intent = next(license);
        assertEquals(UnionBindActivity.class.getName(), screen(intent));

        UnionBindActivity bind = Robolectric.buildActivity(UnionBindActivity.class, intent).setup().get();
        // The bind screen is prefilled with the account's existing number, so only the code has to
        // be entered.
        assertEquals("13800000002", ((EditText) bind.findViewById(R.id.et_union_bind_phone)).getText().toString());
        assertEquals(bind.getString(R.string.get_validate_code_success),
                toastAfter(bind.findViewById(R.id.btn_union_bind_get_validate)));
        synchronized (server) {
            ((EditText) bind.findViewById(R.id.et_union_bind_validate_code))
                    .setText(server.state().getAsJsonObject("smsCodes").get("13800000002").getAsString());
        }
        bind.findViewById(R.id.btn_union_bind_confirm).performClick();
        assertEquals(MainActivity.class.getName(), screen(next(bind)));
        // A new seller sees register_success rather than the bind_phone_success toast shown to an
        // existing seller.
        assertEquals(bind.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            // The seller's record under "union", keyed by user id, now holds the mobile.
            JsonObject seller = server.state().getAsJsonObject("union").getAsJsonObject("10002");
            assertEquals("13800000002", seller.get("mobile").getAsString());
        }
    }

    @Test
    public void disagreeingWithTheLicenceLogsOut() throws Exception {
        signIn("newcomer");
        UnionLicenseActivity license = Robolectric.buildActivity(UnionLicenseActivity.class, next(start)).setup().get();
        // Disagreeing writes false, clears the token and finishes the licence screen without
        // opening another.
        license.findViewById(R.id.btn_union_license_disagree).performClick();
        assertFalse(licence("union_license_10002"));
        assertEquals("", prefs().getString("user_bean", ""));
        assertTrue(license.isFinishing());
        assertNull(shadowOf(license).getNextStartedActivity());
    }

    @Test
    public void secondStartWithALiveTokenGoesStraightOn() throws Exception {
        signIn("seller01");
        // Takes the first start's main-screen intent off the queue of started activities, so the
        // next call waits for the relaunch's own intent.
        next(start);
        // The relaunch finds the stored token and goes straight to the main screen with no
        // sign-in.
        launch();
        assertEquals(MainActivity.class.getName(), screen(next(start)));
    }

    @Test
    public void secondStartWithADeadTokenLogsOutAndSignsInAgain() throws Exception {
        // A token the server does not accept.
        prefs().putString("user_bean", "tk-expired");
        launch();
        assertEquals(LetvLoginActivity.class.getName(), screen(next(start)));
        // The dead token is cleared by the time sign-in opens.
        assertEquals("", prefs().getString("user_bean", ""));
    }
}
