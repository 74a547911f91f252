/*
 * Opens a notice the way the app does, through NoticeActivity.launch from another activity, then
 * builds the notice screen from the intent that was started and waits for the server's answer. It
 * checks the title, the HTML body handed to the web view, the publish time and the back button.
 * For the time check the default zone is fixed to Asia/Shanghai, and it is restored afterwards.
 */
package com.letv.alliance.android.client.home.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    /**
     * Captured when the test instance is created, before the test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /**
     * Runs even when an assertion fails, so later tests in the same JVM do not format times in the
     * changed zone.
     */
    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void showsTitleHtmlBodyAndPublishTime() throws Exception {
        Servers.reset();
        // Must be set before the screen formats its time; Asia/Shanghai is eight hours ahead of
        // UTC, and the expected publish time reflects that.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeActivity.launch(caller, "401");
        // The intent that launch started, with the notice id as an extra, is what the notice
        // screen is built from.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();

        TextView title = (TextView) notice.findViewById(R.id.tv_bulletin_title);
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the title to fill; on timeout the loop simply ends and the title
        // assertion fails.
        while (title.getText().length() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Withdrawals on holidays", title.getText().toString());
        assertEquals(notice.getString(R.string.notice), ((TextView) notice.findViewById(R.id.tv_titlebar_title)).getText().toString());
        // The body reaches the web view as HTML data, read back from the shadow's last
        // loadDataWithBaseURL call.
        assertEquals("<p>Withdrawals made on holidays are paid on the next working day.</p>",
                shadowOf((WebView) notice.findViewById(R.id.webview_notice)).getLastLoadDataWithBaseURL().data);
        // createAt 1709251200 is 2024-03-01 00:00 UTC.
        assertEquals(notice.getString(R.string.publish_time) + "2024-03-01 08:00:00",
                ((TextView) notice.findViewById(R.id.tv_notice_publish_time)).getText().toString());

        notice.findViewById(R.id.btn_back).performClick();
        assertTrue(notice.isFinishing());
    }
}
