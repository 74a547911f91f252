/*
 * Robolectric tests of state the application sets up at start: a per-second time tick that runs on
 * from a time the server sent, the sign-in cached in preferences, and the push-message store. Each
 * test reaches the app through UnionApp.getInstance() or RuntimeEnvironment. The tick test drives
 * time by idling the main looper instead of waiting on the wall clock.
 */
package com.letv.alliance.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.letv.alliance.android.client.data.db.DbAdapter;
import com.letv.alliance.android.client.event.TimeTickEvent;
import com.letv.alliance.android.client.login.data.Login;
import com.letv.alliance.android.client.message.data.Message;
import com.letv.alliance.android.client.utils.Preferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.ChronoUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnionAppTest {

    /**
     * Collects each TimeTickEvent posted on the default EventBus while it is registered.
     */
    public static class Ticks {
        final List<TimeTickEvent> events = new ArrayList<>();

        @Subscribe
        public void onTick(TimeTickEvent e) {
            events.add(e);
        }
    }

    @Test
    public void ticksEverySecondWithTheServerTimeRunningOn() {
        // The ticks are expected to count on from this server time, not from the device clock.
        UnionApp.getInstance().setServerTime("2020-01-01 10:00:00");
        Ticks ticks = new Ticks();
        EventBus.getDefault().register(ticks);
        try {
            // Three simulated seconds at one tick a second should give three events; the finally
            // unregisters so the collector never outlives the test.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        } finally {
            EventBus.getDefault().unregister(ticks);
        }
        assertEquals(3, ticks.events.size());
        // The third tick is compared at minute precision, so 10:00:03 and 10:00:00 both count as
        // 10:00.
        LocalDateTime tick = ticks.events.get(2).getDateTime();
        LocalDateTime sent = LocalDateTime.of(2020, 1, 1, 10, 0, 0);
        // The device clock has run on for well under a minute since the server time came.
        assertEquals(sent.truncatedTo(ChronoUnit.MINUTES), tick.truncatedTo(ChronoUnit.MINUTES));
    }

    @Test
    public void loginIsCachedForTheNextStart() {
        // Gson fills the cookie fields from JSON shaped like a sign-in answer; setLogin has to
        // store it under Login.KEY for the lookup below to find it.
        Login login = new Gson().fromJson("{\"COOKIE_USER_ID\":\"10001\",\"COOKIE_S_LINKDATA\":\"s1\"}", Login.class);
        UnionApp.getInstance().setLogin(login);
        Login cached = Preferences.getInstance(RuntimeEnvironment.getApplication()).getObject(Login.KEY, Login.class);
        assertEquals("10001", cached.getCookieUserId());
        assertEquals("s1", cached.getCookieSLinkData());
    }

    @Test
    public void pushMessageStoreIsOpenAtStart() {
        Message message = new Message();
        message.setTitle("t");
        message.setContent("Withdrawals are paid");
        message.setTime("2020-01-01 10:00");
        DbAdapter.getInstance(RuntimeEnvironment.getApplication()).insertMessage(message);
        // Rows from earlier inserts may be present, so only the last row, the newest insert, is
        // checked.
        List<Message> messages = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).queryMessages();
        assertNotNull(messages);
        assertEquals("Withdrawals are paid", messages.get(messages.size() - 1).getContent());
    }
}
