/*
 * Robolectric tests of the coupon detail screen, opened from the first row of the coupon-act list:
 * the unbound, bound and used tabs, paging by pull-down and pull-up, receiving from the detail
 * with the new counts passed back to the list, and copying one card number. open() keeps the list
 * screen in a field so a test can hand the detail's result back to it. The stub server's state is
 * changed under its lock to give the list more pages.
 */
package com.letv.alliance.android.client.coupon.detail;

import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.clipboard;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.held;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.pull;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.row;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.seconds;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.settle;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.shareTargets;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.started;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.text;
import static com.letv.alliance.android.client.web.WebActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.letv.alliance.android.client.coupon.CouponActActivity;
import com.letv.alliance.android.client.coupon.CouponActActivityTest;
import com.letv.alliance.android.client.coupon.CouponActAdapter;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class CouponDetailActivityTest {

    /**
     * The list screen the detail was opened from, kept so the receive test can deliver the
     * detail's result to it.
     */
    private CouponActActivity list;

    /** The detail of the first act, opened from its row of the list. */
    private CouponDetailActivity open() throws Exception {
        list = CouponActActivityTest.open();
        row((RecyclerView) list.findViewById(R.id.rv_coupon_act), 0).performClick();
        final CouponDetailActivity detail = started(list, CouponDetailActivity.class);
        // The unbound tab is the first one shown, so its adapter appearing means the first page
        // arrived.
        await(() -> detail.unboundAdapter != null);
        // RadioGroup.check() tells its listener twice, so the first tab asks twice for its first page.
        settle();
        return detail;
    }

    /**
     * Card number shown in one coupon row.
     */
    private static String card(RecyclerView coupons, int position) {
        return text(row(coupons, position), R.id.tv_item_coupon_code);
    }

    @Test
    public void detailShowsTheUnboundBoundAndUsedCoupons() throws Exception {
        final CouponDetailActivity detail = open();
        RecyclerView coupons = detail.mRecyclerView.getRefreshableView();
        assertEquals("50 off coupons", detail.mTvActTitle.getText().toString());
        // The unbound tab starts with one coupon, CP00000901, whose status label 分享 offers
        // sharing.
        assertEquals(1, coupons.getAdapter().getItemCount());
        assertEquals("CP00000901", card(coupons, 0));
        assertEquals("分享", text(row(coupons, 0), R.id.tv_item_coupon_status));

        // Each tab gets its own adapter when first opened, so waiting for it means that tab's
        // first page arrived.
        detail.mRbBound.performClick();
        await(() -> detail.boundAdapter != null);
        assertEquals("CP00000902", card(coupons, 0));
        assertEquals("已绑定", text(row(coupons, 0), R.id.tv_item_coupon_status));
        detail.mRbUsed.performClick();
        await(() -> detail.usedAdapter != null);
        assertEquals("CP00000903", card(coupons, 0));
        assertEquals("已使用", text(row(coupons, 0), R.id.tv_item_coupon_status));
    }

    @Test
    public void pullDownLoadsTheFirstPageAgainAndPullUpTheNext() throws Exception {
        final CouponDetailActivity detail = open();
        final RecyclerView coupons = detail.mRecyclerView.getRefreshableView();
        StubServer server = Servers.start();
        synchronized (server) {
            // Thirty-one copies of the first stored coupon with card numbers CP910 to CP940 are
            // appended, giving the unbound tab 1 + 31 = 32 coupons.
            JsonArray all = server.state().getAsJsonArray("coupons");
            for (int i = 0; i < 31; i++) {
                JsonObject c = new JsonParser().parse(all.get(0).toString()).getAsJsonObject();
                c.addProperty("cardNo", "CP9" + (10 + i));
                all.add(c);
            }
        }
        pull(detail.mRecyclerView, true);
        // Pull-down loads the first page again and it comes back with 30 of the 32.
        await(() -> coupons.getAdapter().getItemCount() == 30);
        assertFalse(detail.mRecyclerView.isRefreshing());
        assertEquals("CP00000901", card(coupons, 0));
        pull(detail.mRecyclerView, false);
        // Pull-up fetches the remaining 2, making 32; index 31 is the last copy, i = 30, so CP9
        // followed by 10 + 30 gives CP940.
        await(() -> coupons.getAdapter().getItemCount() == 32);
        assertEquals("CP940", ((CouponAdapter) coupons.getAdapter()).getCoupons().get(31).getCardNo());
        assertFalse(detail.mRecyclerView.isRefreshing());
    }

    @Test
    public void receiveFromTheDetailAndTheListShowsTheNewCounts() throws Exception {
        final CouponDetailActivity detail = open();
        detail.mBtnReceive.performClick();
        // Both the act's count and the unbound tab are waited for: today's count goes to 2 and the
        // tab from 1 coupon to 3.
        await(() -> detail.act.getTodayGetNum() == 2 && detail.unboundAdapter.getItemCount() == 3);
        assertEquals(5, held("coupons", "couponActivityId", "2001"));
        assertEquals("05:00后可再领", detail.mBtnReceive.getText().toString());
        assertFalse(detail.mBtnReceive.isEnabled());
        seconds(1);
        assertEquals("04:59后可再领", detail.mBtnReceive.getText().toString());

        // Back finishes with RESULT_OK; receiveResult then hands the detail's result intent to the
        // list, which shows the same countdown and the new counts.
        detail.mBtnBack.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        RecyclerView acts = (RecyclerView) list.findViewById(R.id.rv_coupon_act);
        assertEquals("04:59后可再领", text(row(acts, 0), R.id.btn_item_coupon_act_receive));
        Act act = ((CouponActAdapter) acts.getAdapter()).getActs().get(0);
        assertEquals(5, act.getGetNum());
        assertEquals(3, act.getNoUseNum());
    }

    @Test
    public void shareOfOneCardNumberCopiesIt() throws Exception {
        CouponDetailActivity detail = open();
        row(detail.mRecyclerView.getRefreshableView(), 0).findViewById(R.id.tv_item_coupon_status).performClick();
        RecyclerView targets = shareTargets();
        // A single card offers four share targets; position 3 copies its number.
        assertEquals(4, targets.getAdapter().getItemCount());
        targets.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("CP00000901", clipboard());
    }
}
