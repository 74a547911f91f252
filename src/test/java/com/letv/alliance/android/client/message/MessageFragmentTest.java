/*
 * Tests both pages of MessageFragment, the stored-messages list and the paged notices list, inside
 * a bare FragmentActivity host. Messages come from the DbAdapter store plus pushes sent as app
 * broadcasts; a push must show up in the open tab and still be there after the host is rebuilt.
 * Notices come from the server's notices array, which tests extend or edit before dragging the
 * list. Helpers idle the main looper after they act, so broadcasts and list layout are processed
 * before any view is read.
 */
package com.letv.alliance.android.client.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.letv.alliance.android.client.data.db.DbAdapter;
import com.letv.alliance.android.client.home.notice.NoticeActivity;
import com.letv.alliance.android.client.message.data.Message;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.letv.lemall.lecube.R;
import com.letv.loginsdk.activity.LetvLoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import testsupport.Servers;

/**
 * The message tab, added to a plain FragmentActivity as the main screen's tab host adds it: the
 * stored and pushed messages, and the notices of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * Its state() holds the notices array that tests read and change.
     */
    private StubServer server;
    /**
     * Kept so that tearDown and the restart in the message test can drive the host's lifecycle.
     */
    private ActivityController<FragmentActivity> host;
    private MessageFragment tab;

    @Before
    public void setUp() {
        server = Servers.reset();
    }

    /** The tab leaves the event bus with its host, as when the app closes. */
    @After
    public void tearDown() {
        // Also called in the middle of a test to simulate a restart before the tab is reopened;
        // the null check covers tests that never opened a tab.
        if (host != null) host.pause().stop().destroy();
    }

    private void openTab() {
        // setup() brings the host to resumed before the fragment is added, as when tabs are added
        // to a running activity.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        tab = new MessageFragment();
        // commitNow attaches the fragment synchronously, so its view exists when this returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Runs whatever the fragment posted to the main looper before the test reads its views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        LetvLoginActivityTest.await(condition);
    }

    /** A message as the push service hands it to the device. */
    private static void push(String content, String time) {
        // The app's push action; title, content and time travel as extras.
        Intent intent = new Intent("com.letv.lemall.lecube.action.PUSH_MESSAGE");
        intent.putExtra("title", "t");
        intent.putExtra("content", content);
        intent.putExtra("time", time);
        // Robolectric delivers broadcasts on the main looper, so the idle below makes delivery
        // happen before this method returns.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only rows that are currently laid out are children, so callers scroll first to bring the
        // wanted row into view.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    private RecyclerView messages() {
        return (RecyclerView) tab.getView().findViewById(R.id.rv_message);
    }

    private PullToRefreshRecyclerView notices() {
        return (PullToRefreshRecyclerView) tab.getView().findViewById(R.id.rv_notice);
    }

    private void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // A down, a move through the midpoint, a move to the end and an up at x = 100, 10 ms
        // apart; 600 to 100 passes through 350 and drags up, while 100 to 600 drags down.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void messagesPageListsTheStoreAndAPushAtOnceAndAfterARestart() throws Exception {
        // Pushed before the tab exists, so this message must come from the store; stored is
        // counted after the push and therefore includes it.
        push("Withdrawals are paid", "2020-01-01 10:00");
        final int stored = DbAdapter.getInstance(RuntimeEnvironment.getApplication()).queryMessages().size();
        openTab();
        // The adapter fills later, so the test waits until it holds every stored message.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return messages().getAdapter().getItemCount() == stored;
            }
        });
        // With messages present, the empty view is hidden.
        assertEquals(View.GONE, tab.getView().findViewById(android.R.id.empty).getVisibility());
        // Oldest first, as the store gives them; a push goes at the end.
        messages().scrollToPosition(stored - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = rows(messages(), R.id.tv_item_message_content);
        assertEquals("Withdrawals are paid", shown.get(shown.size() - 1));

        push("New coupon acts", "2020-01-02 09:30");
        // A push while the tab is open adds one row at once, with no wait.
        assertEquals(stored + 1, messages().getAdapter().getItemCount());
        messages().scrollToPosition(stored);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shown = rows(messages(), R.id.tv_item_message_content);
        assertEquals("New coupon acts", shown.get(shown.size() - 1));
        // The time text is taken from the same row position as the content.
        assertEquals("2020-01-02 09:30", rows(messages(), R.id.tv_item_message_time).get(shown.size() - 1));

        // Rebuilding the host simulates a restart; the count of stored + 1 holds only if the live
        // push was also written to the store.
        tearDown();
        openTab();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return messages().getAdapter().getItemCount() == stored + 1;
            }
        });
    }

    @Test
    public void noticesPageLoadsPagesPullsUpForMoreAndDownToRefresh() throws Exception {
        JsonArray all = server.state().getAsJsonArray("notices");
        // Adds nine notices to the server: i = 1 gives id 501 and title "Notice 1", up to 509 and
        // "Notice 9".
        for (int i = 1; i <= 9; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", "50" + i);
            n.addProperty("title", "Notice " + i);
            all.add(n);
        }
        openTab();
        tab.mViewPager.setCurrentItem(1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The seed has three notices (the tap test waits for three rows), so the array now
                // holds 12; the first page shows 10 and leaves 2.
                return notices().getRefreshableView().getAdapter().getItemCount() == 10;
            }
        });
        final RecyclerView list = notices().getRefreshableView();
        assertEquals("Withdrawals on holidays", rows(list, R.id.tv_item_notice_title).get(0));

        list.scrollToPosition(9);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Dragging up from the last row loads the next page, which brings in the remaining two.
        drag(notices(), 600, 100);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Also waits for the refresh indicator to clear, so the load has finished before
                // the next drag.
                return list.getAdapter().getItemCount() == 12 && !notices().isRefreshing();
            }
        });
        list.scrollToPosition(11);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> shown = rows(list, R.id.tv_item_notice_title);
        assertEquals("Notice 9", shown.get(shown.size() - 1));

        // Editing the server's first notice in place shows whether the pull-down really fetches
        // again.
        all.get(0).getAsJsonObject().addProperty("title", "Withdrawals on Sundays");
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Pulling down from the top reloads from the first page, so the count falls from 12 back
        // to 10.
        drag(notices(), 100, 600);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 10 && !notices().isRefreshing();
            }
        });
        assertEquals("Withdrawals on Sundays", rows(list, R.id.tv_item_notice_title).get(0));
    }

    @Test
    public void tappingANoticeOpensIt() throws Exception {
        openTab();
        tab.mViewPager.setCurrentItem(1);
        final RecyclerView list = notices().getRefreshableView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until all three seeded notices are laid out.
                return list.getChildCount() == 3;
            }
        });
        // The second row is the notice with id "402"; its tap starts NoticeActivity at once, so no
        // wait is needed.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("402", started.getStringExtra("id"));
    }

    @Test
    public void tabsSwitchBetweenMessagesAndNotices() {
        openTab();
        // The strip's first child holds one view per tab title.
        ViewGroup tabs = (ViewGroup) tab.mPagerTab.getChildAt(0);
        assertEquals("我的消息", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("公告", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, tab.mViewPager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, tab.mViewPager.getCurrentItem());
        // Switching pages by itself leaves the notices list not refreshing.
        assertFalse(notices().isRefreshing());
    }
}
