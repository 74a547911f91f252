/*
 * Tests the registration flow that starts from the login screen. setUp opens the login activity
 * for a result, taps the register link and builds the register screen from the intent it starts.
 * Tests chain screens by taking each started intent and building it as an activity; where a result
 * flows back, they hand it to the previous screen with receiveResult, so the chain of finishing
 * screens can be checked. Effects on the server side are read from the JSON state of the test
 * server through Servers.start().state(). The phone number chooses the server's behaviour:
 * 13900000009 is new and 13800000001 is already registered.
 */
package com.letv.loginsdk.activity;

import static com.letv.loginsdk.activity.Screens.awaitDialog;
import static com.letv.loginsdk.activity.Screens.awaitResult;
import static com.letv.loginsdk.activity.Screens.awaitStarted;
import static com.letv.loginsdk.activity.Screens.pageUrl;
import static com.letv.loginsdk.activity.Screens.smsCode;
import static com.letv.loginsdk.activity.Screens.solveCaptcha;
import static com.letv.loginsdk.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.letv.loginsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class LetvRegisterActivityTest {

    private LetvLoginActivity login;
    private LetvRegisterActivity register;
    private Intent registerScreen;

    @Before
    public void setUp() {
        LetvLoginActivityTest.startLibrary();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LetvLoginActivity.startForResult(caller, true);
        login = Robolectric.buildActivity(LetvLoginActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.register_now_textView).performClick();
        registerScreen = shadowOf(login).getNextStartedActivity();
        register = Robolectric.buildActivity(LetvRegisterActivity.class, registerScreen).setup().get();
    }

    /**
     * Types the number and presses register; the server check runs after this returns, so callers
     * then wait for the next screen or for a toast.
     */
    private void submitPhone(String phone) {
        type(register, R.id.phone_number_edittext, phone);
        register.findViewById(R.id.regist_btn).performClick();
    }

    @Test
    public void phoneWithPasswordAndCodeRegistersAndSignsIn() throws Exception {
        submitPhone("13900000009");
        // A new number makes the register screen start the password screen once the server has
        // answered.
        Intent passwordScreen = awaitStarted(register);
        LetvRegisterPasswordActivity password = Robolectric.buildActivity(LetvRegisterPasswordActivity.class, passwordScreen).setup().get();
        type(password, R.id.password_edittext, "secret12");
        password.findViewById(R.id.password_nextstep_btn).performClick();
        // Pressing next brings up a captcha dialog; passing null makes solveCaptcha enter the
        // captcha recorded in the server state.
        solveCaptcha(awaitDialog(null), null);
        Intent codeScreen = awaitStarted(password);
        MessageAuthCodeActivity code = Robolectric.buildActivity(MessageAuthCodeActivity.class, codeScreen).setup().get();
        // Typing the code the server sent to this number is enough to submit it, since no button
        // is pressed before the result is awaited.
        type(code, R.id.edittext, smsCode("13900000009"));
        awaitResult(code, 250);
        // Finds the server account created for the number; if none matched, account stays null and
        // the password assert throws a NullPointerException.
        JsonObject account = null;
        for (JsonElement a : Servers.start().state().getAsJsonArray("accounts"))
            if ("13900000009".equals(a.getAsJsonObject().get("mobile").getAsString())) account = a.getAsJsonObject();
        assertEquals("secret12", account.get("password").getAsString());
        // Results are passed back by hand, first from the code screen to the password screen and
        // then from the password screen to the register screen; with 250 arriving, the register
        // screen finishes with the same code.
        shadowOf(password).receiveResult(codeScreen, 250, shadowOf(code).getResultIntent());
        shadowOf(register).receiveResult(passwordScreen, 250, shadowOf(password).getResultIntent());
        assertTrue(register.isFinishing());
        assertEquals(250, shadowOf(register).getResultCode());
    }

    @Test
    public void registeredPhoneStaysWithAToast() throws Exception {
        submitPhone("13800000001");
        // A registered number gives the register_check_mob toast, and no further screen is
        // started.
        LetvLoginActivityTest.await(() -> register.getString(R.string.register_check_mob).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void passwordNeedsSixToSixteenCharacters() {
        // Opens the password screen directly for the number, skipping the server's phone check.
        LetvRegisterPasswordActivity.start(register, false, "13900000009");
        LetvRegisterPasswordActivity password = Robolectric.buildActivity(LetvRegisterPasswordActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        View next = password.findViewById(R.id.password_nextstep_btn);
        // Lengths either side of both limits: 5 characters disable next, 6 and 16 enable it, and
        // 17 disable it again.
        type(password, R.id.password_edittext, "12345");
        assertFalse(next.isEnabled());
        type(password, R.id.password_edittext, "123456");
        assertTrue(next.isEnabled());
        type(password, R.id.password_edittext, "1234567890123456");
        assertTrue(next.isEnabled());
        type(password, R.id.password_edittext, "12345678901234567");
        assertFalse(next.isEnabled());
    }

    @Test
    public void smsRegistrationTextsTheServersNumber() throws Exception {
        register.findViewById(R.id.message_register_tv).performClick();
        MessageRegisterActivity sms = Robolectric.buildActivity(MessageRegisterActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        final TextView number = (TextView) sms.findViewById(R.id.find_password_message_number_tv);
        // The number to text comes from the server, so the test waits until the label has been
        // filled.
        LetvLoginActivityTest.await(() -> number.getText().length() > 0);
        sms.findViewById(R.id.find_password_send_soon_btn).performClick();
        Intent send = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        // The send button opens an SMS compose intent addressed through an smsto: URI built from
        // the number the server supplied.
        assertEquals("smsto:10690000001", send.getDataString());
    }

    @Test
    public void chosenCountryGivesItsFlagAndDialCode() throws Exception {
        register.findViewById(R.id.phone_code_relativelayout).performClick();
        Intent countryScreen = shadowOf(register).getNextStartedActivity();
        ChooseCountryAreaActivity countries = Robolectric.buildActivity(ChooseCountryAreaActivity.class, countryScreen).setup().get();
        // The country screen's list is the root of its content view, so it is found by position
        // rather than by id.
        final ListView list = (ListView) ((ViewGroup) countries.findViewById(android.R.id.content)).getChildAt(0);
        LetvLoginActivityTest.await(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        // Row 1 reads the country name, two spaces, then a plus sign and the dial code.
        assertEquals("Hong Kong  +852", ((TextView) list.getChildAt(1)).getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Picking a row finishes the country screen with result code 8192 and the flag image URL
        // in the IMAGEDATA extra.
        assertEquals(8192, shadowOf(countries).getResultCode());
        Intent chosen = shadowOf(countries).getResultIntent();
        assertEquals("http://img.example/flag/hk.png", chosen.getStringExtra("IMAGEDATA"));
        final ImageView flag = (ImageView) register.findViewById(R.id.phone_code_imageview);
        // The flag drawable is kept before the result arrives, so the wait below can tell when the
        // new flag has loaded.
        final Drawable china = flag.getDrawable();
        shadowOf(register).receiveResult(countryScreen, 8192, chosen);
        LetvLoginActivityTest.await(() -> flag.getDrawable() != china);
        submitPhone("13800000001");
        // With 852 chosen, the phone passed on is the dial code followed by the number, 852 and
        // 13800000001 giving 85213800000001, and the number that is rejected under the default
        // code now starts the next screen.
        assertEquals("85213800000001", awaitStarted(register).getStringExtra("PHONE"));
    }

    @Test
    public void passwordRecoveryAndServiceAgreementPagesOpen() {
        register.findViewById(R.id.click_service_agreement).performClick();
        // The lecube.host system property holds the base address of the test server, and both
        // pages are expected under it.
        String host = System.getProperty("lecube.host");
        assertEquals(host + "/sso.account.example/agreement", pageUrl(shadowOf(register).getNextStartedActivity(), WebViewActivity.class));
        // The forgot-password link is on the login screen, so the login activity built in setUp is
        // used for it.
        login.findViewById(R.id.forget_password_textView).performClick();
        assertEquals(host + "/sso.account.example/findpwd", pageUrl(shadowOf(login).getNextStartedActivity(), FindPasswordWebview.class));
    }
}
