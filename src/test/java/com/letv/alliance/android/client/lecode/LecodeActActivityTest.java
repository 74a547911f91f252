/*
 * Tests the code-act list screen and holds helpers that the detail tests reuse. The helpers sign
 * in and make a caller activity, start a screen from the caller's last intent, force a list layout
 * so rows exist, tap, pull to refresh or to load a page, read the clipboard and count what the
 * server records for seller 10001. Screens are opened through their start method from a home
 * activity, and rows are read after an explicit layout. Timed behaviour is driven by idling the
 * looper one second at a time, and background answers are waited for with await or settle.
 */
package com.letv.alliance.android.client.lecode;

import static com.letv.alliance.android.client.web.WebActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.letv.alliance.android.client.Constants;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.alliance.android.client.web.WebActivityTest;
import com.letv.alliance.android.client.widget.QRCodeDialog;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class LecodeActActivityTest {

    /** The home screen of a seller signed in on a fresh stand-in, from where the lists start. */
    public static Activity home() throws Exception {
        // Signs in first, so the screens started from this activity act for seller 10001.
        WebActivityTest.signIn("tk-10001");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the caller started last, brought up with the intent's extras passed by value. */
    public static <T extends Activity> T started(Activity caller, Class<T> type) {
        // Asserts the screen type before building it, so a wrong target fails here rather than
        // later.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Writing the intent to a parcel and reading it back makes every extra pass through its
        // parcelled form. setDataPosition(0) rewinds the parcel so the read starts at the intent's
        // first byte.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    /** Lays the list out now, as the next frame would. */
    public static void layout(RecyclerView list) {
        // Idling first runs pending adapter updates. Measuring with EXACTLY specs at the list's
        // own size and laying it out at its own bounds then creates holders for the visible
        // positions without resizing the list.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /**
     * Lays the list out first so the holder for a position that was just bound or scrolled to
     * exists; a position still off screen gives null and throws.
     */
    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Gives the stand-in time to answer what is still asked, and the screen time to take it. */
    public static void settle() throws InterruptedException {
        // A fixed 300 ms wait, not a condition, for cases where nothing visible changes, such as a
        // refused receive.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the seconds pass one by one, as UnionApp's time tick counts them. */
    public static void seconds(int n) {
        // Advances looper time one second per step, so n = 300 means 300 steps, each running
        // whatever falls due within that second.
        for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** A finger's tap, which a disabled view ignores. */
    public static void tap(View view) {
        // performClick calls the listener even on a disabled view. A dispatched down and up
        // instead go through the view's touch handling, where a disabled view takes the events
        // without clicking. The up follows 50 ms later at the same point, (1, 1).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull down (refresh) or up (next page) on a list, scrolled to that end first. */
    public static void pull(PullToRefreshRecyclerView list, boolean down) {
        RecyclerView rv = list.getRefreshableView();
        // Scrolls to position 0 for a refresh, or to the last item for a next page, so the list
        // sits at the end the pull starts from.
        rv.scrollToPosition(down ? 0 : rv.getAdapter().getItemCount() - 1);
        layout(rv);
        // A pull down moves the finger from y 10 to 400 by way of 205, and a pull up goes the
        // other way, all at x 100 over 30 ms.
        float from = down ? 10 : 400, to = down ? 400 : 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
        // Checked straight after the up event, so a pull that starts no load fails here rather
        // than as a timed-out wait.
        assertTrue("the pull starts a load", list.isRefreshing());
    }

    public static RecyclerView shareTargets() {
        // The share dialog's item list, found through WebActivityTest.shareItems on the latest
        // dialog.
        return WebActivityTest.shareItems(ShadowDialog.getLatestDialog());
    }

    /** What the user would paste after a copy. */
    public static String clipboard() throws Exception {
        final ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Waits for the copy, which can land after the click has returned.
        await(() -> clipboard.hasPrimaryClip());
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The items the seller holds of one act on the stand-in. */
    public static int held(String kind, String actKey, String actId) {
        // Counts the entries of the named state array whose userId is 10001 and whose actKey field
        // equals actId. For example, held("lecodes", "activityId", "1001") is 3 after one receive
        // of act 1001. An entry lacking either field makes getAsString throw.
        StubServer server = Servers.start();
        int n = 0;
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray(kind)) {
                JsonObject it = e.getAsJsonObject();
                if ("10001".equals(it.get("userId").getAsString()) && actId.equals(it.get(actKey).getAsString())) n++;
            }
        }
        return n;
    }

    /**
     * Opens the list screen from a signed-in home and returns once its adapter is set, which means
     * the first load has answered.
     */
    public static LecodeActActivity open() throws Exception {
        Activity home = home();
        LecodeActActivity.start(home);
        final LecodeActActivity screen = started(home, LecodeActActivity.class);
        await(() -> screen.adapter != null);
        return screen;
    }

    @Test
    public void loadsTheCodeActsAndRetriesAfterAFailedLoad() throws Exception {
        Activity home = home();
        // Port 1 on the loopback address takes no connections, so the first load fails, the error
        // view shows and no adapter is made.
        System.setProperty("lecube.host", "http://127.0.0.1:1");
        LecodeActActivity.start(home);
        final LecodeActActivity screen = started(home, LecodeActActivity.class);
        await(() -> screen.mViewError.getVisibility() == View.VISIBLE);
        assertEquals(null, screen.adapter);

        // After Servers.start(), the retry through the error button is expected to reach the
        // server and load two acts.
        Servers.start();
        screen.mBtnError.performClick();
        await(() -> screen.adapter != null);
        assertEquals(View.GONE, screen.mViewError.getVisibility());
        assertEquals(2, screen.mRecyclerView.getAdapter().getItemCount());
        View first = row(screen.mRecyclerView, 0);
        assertEquals("Spring promo codes", text(first, R.id.tv_item_lecode_act_title));
        assertEquals("2020-01-01 - 2030-12-31", text(first, R.id.tv_item_lecode_act_time));
        // The label shows today's remaining count, which is 5 before any receive.
        assertEquals("领取(今日剩5个)", text(first, R.id.btn_item_lecode_act_receive));
        // The ended act takes no receive.
        assertFalse(row(screen.mRecyclerView, 1).findViewById(R.id.btn_item_lecode_act_receive).isEnabled());
    }

    @Test
    public void topRightOpensTheSellersCodesPage() throws Exception {
        LecodeActActivity screen = open();
        screen.mTvRight.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.URL.lemasUrl("10001"), page.getStringExtra("url"));
        assertEquals("我的乐码", page.getStringExtra("title"));
    }

    @Test
    public void receiveCountsTheGrantedCodesAndCoolsDownForFiveMinutesOfTicks() throws Exception {
        final LecodeActActivity screen = open();
        final Act act = screen.adapter.getActs().get(0);
        // A receive on the first act leaves it holding three codes, two of them unused, with a
        // today count of 1.
        row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_lecode_act_receive).performClick();
        await(() -> act.getTodayGetNum() == 1);
        assertEquals(3, act.getGetNum());
        assertEquals(2, act.getNoUseNum());
        assertEquals(3, held("lecodes", "activityId", "1001"));
        assertEquals("乐码领取成功", ShadowToast.getTextOfLatestToast());

        TextView receive = (TextView) row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_lecode_act_receive);
        // The cool-down starts at five minutes, shown as 05:00, and drops one second per tick:
        // 04:59 after one tick. After 1 + 299 = 300 seconds the button is enabled again, with 5 -
        // 1 = 4 left for today.
        assertEquals("05:00后可再领", receive.getText().toString());
        assertFalse(receive.isEnabled());
        seconds(1);
        // Re-read after each tick, because the row may have been bound again to a different view.
        receive = (TextView) row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_lecode_act_receive);
        assertEquals("04:59后可再领", receive.getText().toString());
        seconds(299);
        receive = (TextView) row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_lecode_act_receive);
        assertEquals("领取(今日剩4个)", receive.getText().toString());
        assertTrue(receive.isEnabled());
    }

    @Test
    public void secondReceiveDuringTheCoolDownIsRefused() throws Exception {
        final LecodeActActivity screen = open();
        final Act act = screen.adapter.getActs().get(0);
        row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_lecode_act_receive).performClick();
        await(() -> act.getTodayGetNum() == 1);
        seconds(10);
        // Uses tap rather than performClick, so the disabled button is pressed as a finger would
        // press it. Nothing changes: still one today and three held, and after 10 of the 300
        // seconds getSyTime reads -290.
        tap(row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_lecode_act_receive));
        settle();
        assertEquals(1, act.getTodayGetNum());
        assertEquals(3, held("lecodes", "activityId", "1001"));
        assertEquals(-290, act.getSyTime());
    }

    @Test
    public void commissionRuleIsFetchedOnceAndShownAsHtml() throws Exception {
        final LecodeActActivity screen = open();
        row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_lecode_act_commission_rate).performClick();
        // The rule is fetched on the first press and shown in a web view dialog, prefixed with a
        // style that stretches images to full width.
        await(() -> screen.webViewDialog != null && screen.webViewDialog.isShowing());
        WebView web = (WebView) screen.webViewDialog.findViewById(R.id.webview_web);
        String rule = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(rule, rule.startsWith("<style>img{width:100%;}</style><p>You earn"));

        screen.webViewDialog.dismiss();
        // Changing the server's rule after the first fetch shows whether a second press asks
        // again. It does not: the second act's press shows the same HTML as before.
        synchronized (Servers.start()) {
            Servers.start().state().getAsJsonObject("commissionRule").addProperty("rule", "<p>changed</p>");
        }
        row(screen.mRecyclerView, 1).findViewById(R.id.btn_item_lecode_act_commission_rate).performClick();
        settle();
        assertTrue(screen.webViewDialog.isShowing());
        assertEquals(rule, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void shareOffersTheQrCodeAndCopiesTheSellersLink() throws Exception {
        final LecodeActActivity screen = open();
        row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_lecode_act_share).performClick();
        // Seven targets: position 5 is the QR code and position 6 copies the link.
        RecyclerView targets = shareTargets();
        assertEquals(7, targets.getAdapter().getItemCount());
        assertEquals("二维码", ((TextView) targets.findViewHolderForAdapterPosition(5).itemView).getText().toString());
        targets.findViewHolderForAdapterPosition(5).itemView.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof QRCodeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_lecode_act_share).performClick();
        // The copied link is the act's page with the seller's cps_id and a patch id.
        shareTargets().findViewHolderForAdapterPosition(6).itemView.performClick();
        String link = clipboard();
        assertTrue(link, link.startsWith("http://m.shop.example/act/1001?cps_id=u_ljgg_app_10001&patchId=p"));
    }
}
