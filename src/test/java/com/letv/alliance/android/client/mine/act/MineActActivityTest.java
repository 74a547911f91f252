/*
 * Robolectric tests of MineActActivity, the list of seller 10001's promo codes or coupons, run
 * against a stub server that setUp resets before signing the seller in. Each test opens the screen
 * through MineActActivity.start from a throwaway host activity, then polls the RecyclerViews until
 * the wanted row is bound. The tests cover four things: codes split into running and ended pages,
 * and a detail result feeding new counts back into a row; coupons loading again after a failed
 * first load; and the cool-down carried in each Act rising by one every second.
 */
package com.letv.alliance.android.client.mine.act;

import static com.letv.alliance.android.client.mine.MineScreens.await;
import static com.letv.alliance.android.client.mine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.letv.alliance.android.client.Constants;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.lecode.data.LecodeReceive;
import com.letv.alliance.android.client.mine.MineScreens;
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.lemall.lecube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Servers;

/** My promo codes and my coupons of seller 10001, started as the mine tab's rows start them. */
@RunWith(RobolectricTestRunner.class)
public class MineActActivityTest {
    /**
     * Fresh for each test; its JSON state is changed only while holding its monitor, as every test
     * here does.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Servers.reset();
        MineScreens.signIn("tk-10001");
    }

    /**
     * The screen is built from the intent that start() really fired, so its extras are exactly the
     * ones the mine tab's rows would pass; true asks for coupons, false for promo codes.
     */
    private MineActActivity open(boolean coupons) {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        MineActActivity.start(tab, coupons);
        return Robolectric.buildActivity(MineActActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
    }

    private RecyclerView list(MineActActivity acts, int id) {
        // Idling the main looper for 100 ms first lets posted adapter updates and layout run, so
        // each poll of row() reads a current list.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return (RecyclerView) acts.findViewById(id);
    }

    /**
     * Polls through await, which idles the looper and fails after ten seconds, until a holder is
     * bound at the position, then returns that row's view.
     */
    private View row(MineActActivity acts, int list, int position) throws Exception {
        await(() -> list(acts, list).findViewHolderForAdapterPosition(position) != null);
        return list(acts, list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myCodesAreSplitByEndTimeAndEachOpensItsDetail() throws Exception {
        // The extra code belongs to an act that has already ended, so it must land on the second
        // page and leave the running list at one row.
        synchronized (server) {
            // a code of the act that ended in 2019
            server.state().getAsJsonArray("lecodes").add(new com.google.gson.JsonParser().parse(
                    "{leCodeNo:'903',codeNumber:'LCB1002000903',batchId:'LCB1002',activityId:'1002',userId:'10001',"
                            + "receiverId:'10001',source:'3',status:0,receiveTime:'2019-06-01 10:00:00'}"));
        }
        MineActActivity acts = open(false);
        assertEquals(acts.getString(R.string.mine_lecode), text(acts, R.id.tv_titlebar_title));
        View running = row(acts, R.id.rv_mine_act_left, 0);
        assertEquals("Spring promo codes", field(running, R.id.tv_item_mine_act_title));
        assertEquals(String.format(acts.getString(R.string.time_hyphen), "2020-01-01", "2030-12-31"),
                field(running, R.id.tv_item_mine_act_time));
        // The row shows unused over received codes; after the result below sets 2 unused of 3
        // received it must read 2/3.
        assertEquals("剩余乐码：1/2", field(running, R.id.tv_item_mine_act_code_left));
        assertEquals(1, list(acts, R.id.rv_mine_act_left).getAdapter().getItemCount());
        ((android.support.v4.view.ViewPager) acts.findViewById(R.id.pager_mine_act)).setCurrentItem(1);
        // Page 1 of the pager holds the ended acts, in the right-hand list.
        assertEquals("Old codes", field(row(acts, R.id.rv_mine_act_right, 0), R.id.tv_item_mine_act_title));
        assertEquals(1, list(acts, R.id.rv_mine_act_right).getAdapter().getItemCount());

        running.performClick();
        // The detail is started for a result with REQUEST_ACT_DETAIL, so only that request code
        // brings changes back to the row.
        ShadowActivity.IntentForResult detail = shadowOf(acts).getNextStartedActivityForResult();
        assertEquals("com.letv.alliance.android.client.lecode.detail.LecodeDetailActivity",
                detail.intent.getComponent().getClassName());
        assertEquals(MineActActivity.REQUEST_ACT_DETAIL, detail.requestCode);
        Act changed = detail.intent.getParcelableExtra("act");
        assertEquals("1001", changed.getId());

        // The detail screen gave a code away: its counts come back to the row.
        Parcel copy = Parcel.obtain();
        // A parcel round trip yields a separate Act, as a real detail screen would return, so the
        // row can change only through the result and not by sharing the object.
        changed.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        Act back = Act.CREATOR.createFromParcel(copy);
        back.setGetNum(3);
        back.setNoUseNum(2);
        // The result is matched to the request by the intent the detail was started with.
        shadowOf(acts).receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("act", back));
        // Awaited because the row is redrawn from the result rather than at once.
        await(() -> "剩余乐码：2/3".equals(field(row(acts, R.id.rv_mine_act_left, 0), R.id.tv_item_mine_act_code_left)));
    }

    @Test
    public void myCouponsRetryAfterAFailedLoadAndLinkToTheCouponPage() throws Exception {
        String host = System.getProperty("lecube.host");
        // Port 1 on localhost refuses connections, so the first coupon load fails and the error
        // view appears.
        System.setProperty("lecube.host", "http://127.0.0.1:1");
        MineActActivity acts;
        try {
            acts = open(true);
            await(() -> acts.findViewById(R.id.error).getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally so the retry, and later tests, reach the stub server again.
            System.setProperty("lecube.host", host);
        }
        // The retry loads the coupons again; the row appearing and the error view being gone prove
        // it worked.
        acts.findViewById(R.id.btn_error).performClick();
        assertEquals("50 off coupons", field(row(acts, R.id.rv_mine_act_left, 0), R.id.tv_item_mine_act_title));
        assertEquals(View.GONE, acts.findViewById(R.id.error).getVisibility());
        assertEquals("剩余优惠券：1/3", field(row(acts, R.id.rv_mine_act_left, 0), R.id.tv_item_mine_act_code_left));

        // The title bar's right button opens the seller's coupon page in WebActivity, with the URL
        // built from the seller id.
        acts.findViewById(R.id.tv_titlebar_right).performClick();
        Intent page = shadowOf(acts).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.URL.couponsUrl("10001"), page.getStringExtra("url"));
        assertEquals(acts.getString(R.string.coupon_bind), page.getStringExtra("title"));
    }

    @Test
    public void theCoolDownAfterReceivingRunsOnEachSecond() throws Exception {
        // A one-slot array lets the anonymous listener hand its result back to the test thread.
        Object[] got = new Object[1];
        // Receiving a code for act 1001 before the screen opens starts that act's cool-down.
        UnionRepository.getInstance(UnionApp.getInstance().getCookieJar()).receiveLecode("1001", "13800000001",
                new ApiListener<LecodeReceive>(null) {
                    @Override
                    public void onNext(LecodeReceive receive) {
                        got[0] = receive;
                    }
                });
        await(() -> got[0] != null);
        MineActActivity acts = open(false);
        View running = row(acts, R.id.rv_mine_act_left, 0);
        running.performClick();
        // The Act handed to the detail carries a negative syTime right after receiving.
        int wait = ((Act) shadowOf(acts).getNextStartedActivity().getParcelableExtra("act")).getSyTime();
        assertTrue(wait < 0);
        // Advancing the clock one second must raise the value by exactly one: if wait were -5, the
        // second click must carry -4.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        running.performClick();
        assertEquals(wait + 1, ((Act) shadowOf(acts).getNextStartedActivity().getParcelableExtra("act")).getSyTime());
    }
}
