/*
 * Tests signing in with an SMS code. setUp opens the login screen, taps the SMS login link and
 * builds MessageLoginActivity from the intent that click starts. sendCode types a number, presses
 * send and builds the code-entry screen from the next started intent, keeping that intent in
 * codeScreen so a result can later be returned against it. Tests read the codes the server sent
 * from its state through Screens.smsCode, and they advance the main looper's clock to step through
 * the resend countdown. Server messages are checked through ShadowToast.
 */
package com.letv.loginsdk.activity;

import static com.letv.loginsdk.activity.Screens.awaitDialog;
import static com.letv.loginsdk.activity.Screens.awaitResult;
import static com.letv.loginsdk.activity.Screens.awaitStarted;
import static com.letv.loginsdk.activity.Screens.smsCode;
import static com.letv.loginsdk.activity.Screens.solveCaptcha;
import static com.letv.loginsdk.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.letv.loginsdk.R;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.db.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageLoginActivityTest {

    private MessageLoginActivity sms;
    private Intent codeScreen;

    @Before
    public void setUp() {
        LetvLoginActivityTest.startLibrary();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LetvLoginActivity.startForResult(caller, true);
        LetvLoginActivity login = Robolectric.buildActivity(LetvLoginActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.notevflogin_textView).performClick();
        sms = Robolectric.buildActivity(MessageLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Asks for a code for the number and opens the code screen that follows. */
    private MessageAuthCodeActivity sendCode(String phone) throws Exception {
        type(sms, R.id.message_register_phone_number_et, phone);
        sms.findViewById(R.id.short_register_btn).performClick();
        // awaitStarted polls because the code screen is started only after the server has answered
        // the request for a code.
        codeScreen = awaitStarted(sms);
        return Robolectric.buildActivity(MessageAuthCodeActivity.class, codeScreen).setup().get();
    }

    @Test
    public void smsCodeSignsInAndTheResultGoesBack() throws Exception {
        MessageAuthCodeActivity code = sendCode("13800000002");
        // The number on the code screen is masked so that only its first three and last four
        // digits show.
        assertEquals("138****0002", ((TextView) code.findViewById(R.id.send_message_phone_text)).getText().toString());
        type(code, R.id.edittext, smsCode("13800000002"));
        awaitResult(code, 250);
        // By the time the code screen finishes, the server's token for uid 10002 has been stored
        // in preferences.
        assertEquals("tk-10002", PreferencesManager.getInstance().getSsoToken());
        // Handing the code screen's result to the SMS screen makes it finish with the same code
        // 250 and pass the UserBean on.
        shadowOf(sms).receiveResult(codeScreen, 250, shadowOf(code).getResultIntent());
        assertTrue(sms.isFinishing());
        assertEquals(250, shadowOf(sms).getResultCode());
        UserBean user = (UserBean) shadowOf(sms).getResultIntent().getSerializableExtra("userBean");
        assertEquals("10002", user.getUid());
    }

    @Test
    public void secondCodeNeedsTheCaptchaAndAWrongOneIsAskedAgain() throws Exception {
        sendCode("13800000002");
        // Pressing send again on the SMS screen after one code has been sent brings up a captcha
        // dialog instead of sending at once.
        sms.findViewById(R.id.short_register_btn).performClick();
        Dialog dialog = awaitDialog(null);
        // abcd is entered as a wrong answer; the server rejects it, a toast shows its message and
        // a new dialog appears.
        solveCaptcha(dialog, "abcd");
        Dialog again = awaitDialog(dialog);
        assertEquals("wrong captcha", ShadowToast.getTextOfLatestToast());
        // null makes solveCaptcha enter the last captcha entry in the server state, which is
        // accepted.
        solveCaptcha(again, null);
        Intent next = awaitStarted(sms);
        assertEquals(MessageAuthCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sms.getString(R.string.message_send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeCanBeAskedAgainAfterSixtySecondsWithTheCaptcha() throws Exception {
        MessageAuthCodeActivity code = sendCode("13800000002");
        TextView again = (TextView) code.findViewById(R.id.get_authcode_text_again);
        TextView countdown = (TextView) code.findViewById(R.id.countdown_text);
        // The countdown label and the retry label are read as one string; right after sending, the
        // countdown starts at 60.
        assertEquals("60秒后重新获取", countdown.getText().toString() + again.getText());
        // idleFor advances the main looper's simulated clock and runs the tick messages due in
        // that span, so no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // After 59 of the 60 seconds a single digit is left and the retry label stays disabled.
        assertTrue((countdown.getText().toString() + again.getText()).matches("[1-9]秒后重新获取"));
        assertFalse(again.isEnabled());
        // Three more seconds take the clock to 62, past the 60 mark, so the countdown text is
        // empty and only the retry label remains, now enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("重新获取", countdown.getText().toString() + again.getText());
        assertTrue(again.isEnabled());
        // Old toasts are cleared so that the wait below can match only the toast from this resend.
        ShadowToast.reset();
        again.performClick();
        solveCaptcha(awaitDialog(null), null);
        LetvLoginActivityTest.await(() -> code.getString(R.string.message_send_success).equals(ShadowToast.getTextOfLatestToast()));
        // Two seconds after the resend the retry label is disabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(again.isEnabled());
    }

    @Test
    public void wrongCodeIsClearedWithTheServerMessage() throws Exception {
        MessageAuthCodeActivity code = sendCode("13800000002");
        // Picks a code that cannot match the one sent: 000000, or 111111 if 000000 happens to be
        // the real code.
        type(code, R.id.edittext, smsCode("13800000002").equals("000000") ? "111111" : "000000");
        LetvLoginActivityTest.await(() -> "wrong SMS code".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's wrong-code message both the input field and text1 are emptied.
        assertEquals("", ((TextView) code.findViewById(R.id.edittext)).getText().toString());
        assertEquals("", ((TextView) code.findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void frozenAccountOffersPasswordRecovery() throws Exception {
        // The server treats 13800000006 as frozen, so entering its correct code brings up a dialog
        // instead of finishing with a result.
        MessageAuthCodeActivity code = sendCode("13800000006");
        type(code, R.id.edittext, smsCode("13800000006"));
        Dialog freeze = awaitDialog(null);
        // Yes on that dialog opens the password-recovery web page.
        freeze.findViewById(R.id.dialog_yes_tx).performClick();
        assertEquals(FindPasswordWebview.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
    }
}
