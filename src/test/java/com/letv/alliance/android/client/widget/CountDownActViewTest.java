/*
 * Drives CountDownActView through its three states against one fixed server time. Before the start
 * it counts down to the start, between start and end it counts down to the end, and after the end
 * it shows the ended text from resources.
 */
package com.letv.alliance.android.client.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDateTime;

@RunWith(RobolectricTestRunner.class)
public class CountDownActViewTest {

    @Test
    public void countsToStartThenToEndAgainstServerTime() {
        CountDownActView view = new CountDownActView(RuntimeEnvironment.getApplication());
        String pattern = "yyyy-MM-dd HH:mm:ss";
        LocalDateTime server = LocalDateTime.of(2020, 1, 1, 10, 0, 0);
        // Worked case: from server 2020-01-01 10:00:00 to start 2020-01-02 12:30:05 is 1 day 2 h
        // 30 min 5 s, shown as days then HH:mm:ss.
        view.startCountDown("2020-01-02 12:30:05", "2020-01-05 00:00:00", server, pattern);
        // The device clock runs on by a few ms between the calls: a second may drop.
        assertTrue(view.getText().toString().matches("距开始 1天 02:30:0[45]"));
        // The 09:00 start has passed and the 10:05 end has not, so the count targets the end: 5
        // minutes left.
        view.startCountDown("2020-01-01 09:00:00", "2020-01-01 10:05:00", server, pattern);
        assertTrue(view.getText().toString().matches("距结束 00:0(5:00|4:59)"));
        // Both times lie before the server time, so no count is shown.
        view.startCountDown("2019-12-01 00:00:00", "2020-01-01 09:59:00", server, pattern);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.act_ended), view.getText().toString());
    }
}
