/*
 * Walks the change of seller 10001's bound mobile. The unbind screen sends an SMS code for the
 * current number. Unbinding with that code starts the bind screen for a result, and binding a new
 * number with its own code finishes both screens. Codes are never typed from a known value: code()
 * reads the one the stub server recorded under "smsCodes". toastSays waits for a toast, because
 * server replies arrive asynchronously. The second test shows that a missing or wrong code leaves
 * the number bound.
 */
package com.letv.alliance.android.client.mine.updatephonenumber;

import static com.letv.alliance.android.client.mine.MineScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.letv.alliance.android.client.mine.MineScreens;
import com.letv.lemall.lecube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Servers;

/**
 * Changing the bound mobile of seller 10001 (13800000001): the unbind screen as the mine tab's
 * phone row opens it, then the bind screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.reset();
        MineScreens.signIn("tk-10001");
    }

    /**
     * Reads the server's state under its monitor; callers navigate into it for codes and the bound
     * mobile.
     */
    private JsonObject state() {
        synchronized (server) {
            return server.state();
        }
    }

    /**
     * Returns null when the server holds no code for the mobile; the test uses this to prove that
     * a rejected number never reached the server.
     */
    private String code(String mobile) {
        JsonObject codes = state().getAsJsonObject("smsCodes");
        return codes.has(mobile) ? codes.get(mobile).getAsString() : null;
    }

    /**
     * Resolves the resource text first, then polls with await until the latest toast matches it.
     */
    private void toastSays(int res) throws Exception {
        String text = RuntimeEnvironment.getApplication().getString(res);
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private ActivityMineUnbindPhone openUnbind() {
        return Robolectric.buildActivity(ActivityMineUnbindPhone.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMineUnbindPhone.class)).setup().get();
    }

    @Test
    public void unbindWithTheCodeThenBindANewNumber() throws Exception {
        ActivityMineUnbindPhone unbind = openUnbind();
        // The prompt must mention 60, the same number of seconds the resend countdown below lasts.
        assertTrue(((TextView) unbind.findViewById(R.id.mine_phone_unbind_prompt)).getText().toString().contains("60"));

        TextView getCode = (TextView) unbind.findViewById(R.id.mine_phone_code_tv);
        // After a successful request the button shows the countdown text and stops taking clicks.
        getCode.performClick();
        toastSays(R.string.getcodesuccess);
        assertEquals("60秒后重发", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Moving the main looper's clock on 60 seconds runs the whole countdown at once;
        // afterwards the original label and clickability are back.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        ((EditText) unbind.findViewById(R.id.mine_phone_code)).setText(code("13800000001"));
        unbind.findViewById(R.id.mine_phone_unbind_tv).performClick();
        toastSays(R.string.unbindsuccess);
        // The intent that started the bind screen for a result is kept. It builds the bind screen
        // and is later used to deliver that screen's result back.
        Intent next = shadowOf(unbind).getNextStartedActivityForResult().intent;
        // After unbinding, the server holds an empty string as the seller's mobile, not a missing
        // value.
        assertEquals("", state().getAsJsonObject("union").getAsJsonObject("10001").get("mobile").getAsString());

        ActivityMineBindPhone bind = Robolectric.buildActivity(ActivityMineBindPhone.class, next).setup().get();
        // No way back without a bound number.
        assertTrue(bind.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The back key is consumed: onKeyDown returns true, the not-bound toast shows, and the
        // screen stays open.
        assertEquals(bind.getString(R.string.not_bind_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        EditText phone = (EditText) bind.findViewById(R.id.mine_phone_number);
        // A ten-digit number fails the screen's own check, so the right-phone toast shows and no
        // code is requested.
        phone.setText("2390000000");
        bind.findViewById(R.id.mine_phone_getCode_tv).performClick();
        assertEquals(bind.getString(R.string.rightphone), ShadowToast.getTextOfLatestToast());
        assertNull(code("2390000000"));

        phone.setText("13900000009");
        bind.findViewById(R.id.mine_phone_getCode_tv).performClick();
        toastSays(R.string.getcodesuccess);
        ((EditText) bind.findViewById(R.id.mine_phone_code)).setText(code("13900000009"));
        bind.findViewById(R.id.mine_phone_bind_tv).performClick();
        // Binding finishes the screen with RESULT_OK, and the server now holds the new number.
        await(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000009", state().getAsJsonObject("union").getAsJsonObject("10001").get("mobile").getAsString());

        // Delivering RESULT_OK for the saved request makes the unbind screen finish as well, which
        // ends the flow.
        shadowOf(unbind).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(unbind.isFinishing());
    }

    @Test
    public void aWrongCodeKeepsTheNumberBound() throws Exception {
        ActivityMineUnbindPhone unbind = openUnbind();
        // With the code field empty, the screen's own check toasts and no unbind request is sent.
        unbind.findViewById(R.id.mine_phone_unbind_tv).performClick();
        assertEquals(unbind.getString(R.string.codeisright), ShadowToast.getTextOfLatestToast());

        ((EditText) unbind.findViewById(R.id.mine_phone_code)).setText("000000");
        // A code that was never sent reaches the server, is refused, starts no other screen and
        // leaves the mobile unchanged.
        unbind.findViewById(R.id.mine_phone_unbind_tv).performClick();
        toastSays(R.string.unbindfaile);
        assertNull(shadowOf(unbind).getNextStartedActivity());
        assertEquals("13800000001", state().getAsJsonObject("union").getAsJsonObject("10001").get("mobile").getAsString());
    }
}
