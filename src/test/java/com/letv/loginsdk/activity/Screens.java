package com.letv.loginsdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.letv.loginsdk.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import testsupport.Servers;

/** Steps the sign-in screens share in the tests: what a user waits for, types and taps. */
final class Screens {

    private Screens() {
    }

    /** The next screen the activity starts (after a server answer). */
    static Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        LetvLoginActivityTest.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A dialog shown after the given one. */
    static Dialog awaitDialog(final Dialog before) throws Exception {
        LetvLoginActivityTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    static void awaitResult(final Activity activity, int resultCode) throws Exception {
        LetvLoginActivityTest.await(activity::isFinishing);
        assertEquals(resultCode, shadowOf(activity).getResultCode());
    }

    /** Waits for the captcha picture and enters the given text, or the captcha shown when null. */
    static void solveCaptcha(final Dialog dialog, String text) throws Exception {
        LetvLoginActivityTest.await(() -> ((ImageView) dialog.findViewById(R.id.verificationCode_dialog_imageview)).getDrawable() != null);
        if (text == null) {
            JsonObject captchas = Servers.start().state().getAsJsonObject("captchas");
            for (Map.Entry<String, com.google.gson.JsonElement> shown : captchas.entrySet()) text = shown.getValue().getAsString();
        }
        ((EditText) dialog.findViewById(R.id.verificationCode_dialog_edit)).setText(text);
        dialog.findViewById(R.id.verfication_dialog_sure_btn).performClick();
    }

    /** The SMS code the server sent to the number. */
    static String smsCode(String mobile) {
        return Servers.start().state().getAsJsonObject("smsCodes").get(mobile).getAsString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The address the web page screen opened. */
    static String pageUrl(Intent started, Class<? extends Activity> page) {
        Activity activity = org.robolectric.Robolectric.buildActivity(page, started).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }
}
