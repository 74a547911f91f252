/*
 * Robolectric tests of the coupon-act screen against the stub server: loading the list and
 * retrying after a failed load, the sellers' coupons page, receiving coupons with a five-minute
 * cool-down, the commission rule dialog and sharing. open() starts the screen from home() and
 * waits for its adapter, and most tests build on it. Helpers from LecodeActActivityTest and
 * WebActivityTest read rows, advance the clock and wait. Tests read and change the stub's state
 * under the lock of the object Servers.start() returns.
 */
package com.letv.alliance.android.client.coupon;

import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.clipboard;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.held;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.home;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.row;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.seconds;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.settle;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.shareTargets;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.started;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.tap;
import static com.letv.alliance.android.client.lecode.LecodeActActivityTest.text;
import static com.letv.alliance.android.client.web.WebActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.letv.alliance.android.client.Constants;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.alliance.android.client.widget.QRCodeDialog;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class CouponActActivityTest {

    /** The coupon acts, opened from the home screen by a signed-in seller. */
    public static CouponActActivity open() throws Exception {
        Activity home = home();
        CouponActActivity.start(home);
        final CouponActActivity screen = started(home, CouponActActivity.class);
        // Waiting for the adapter lets callers read rows at once; the failed-load test shows it
        // stays null until a list arrives.
        await(() -> screen.mAdapter != null);
        return screen;
    }

    private static String receive(CouponActActivity screen) {
        // Text of the first row's receive button, for example 领取(今日剩10个) while coupons remain
        // today, or a countdown after a receive.
        return text(row(screen.mRecyclerView, 0), R.id.btn_item_coupon_act_receive);
    }

    private static View receiveButton(CouponActActivity screen) {
        return row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_coupon_act_receive);
    }

    @Test
    public void loadsTheCouponActsAndRetriesAfterAFailedLoad() throws Exception {
        Activity home = home();
        // Nothing listens on port 1 of the loopback address, so the first load is expected to fail
        // and show the error view.
        System.setProperty("lecube.host", "http://127.0.0.1:1");
        CouponActActivity.start(home);
        final CouponActActivity screen = started(home, CouponActActivity.class);
        await(() -> screen.mViewError.getVisibility() == View.VISIBLE);
        assertNull(screen.mAdapter);

        // With the stub server started, the retry button's reload should succeed, hide the error
        // view and list two acts.
        Servers.start();
        screen.mBtnError.performClick();
        await(() -> screen.mAdapter != null);
        assertEquals(View.GONE, screen.mViewError.getVisibility());
        assertEquals(2, screen.mAdapter.getItemCount());
        assertEquals("50 off coupons", text(row(screen.mRecyclerView, 0), R.id.tv_coupon_detail_act_title));
        // Ten left today, before anything has been received.
        assertEquals("领取(今日剩10个)", receive(screen));
    }

    @Test
    public void aScreenRecreatedBeforeAnyListWasShownLoadsTheList() throws Exception {
        Activity home = home();
        System.setProperty("lecube.host", "http://127.0.0.1:1");
        CouponActActivity.start(home);
        // The activity is built from the started intent directly so the test holds its controller
        // and can recreate it.
        ActivityController<CouponActActivity> screen =
                Robolectric.buildActivity(CouponActActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        await(() -> screen.get().mViewError.getVisibility() == View.VISIBLE);

        Servers.start();
        // A screen recreated while only the error view was showing must still load the list by
        // itself.
        screen.recreate();
        await(() -> screen.get().mAdapter != null);
        assertEquals(2, screen.get().mAdapter.getItemCount());
    }

    @Test
    public void topRightOpensTheSellersCouponsPage() throws Exception {
        CouponActActivity screen = open();
        // The top-right text opens WebActivity with the coupons URL of seller 10001, the signed-in
        // seller of home().
        screen.mTvRight.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constants.URL.couponsUrl("10001"), page.getStringExtra("url"));
        assertEquals("我的优惠券", page.getStringExtra("title"));
    }

    @Test
    public void receiveCountsTheGrantedCouponsRefusesASecondAndCoolsDown() throws Exception {
        final CouponActActivity screen = open();
        // The act behind row 0; the test polls its counts, which change on this same object after
        // a receive.
        final Act act = screen.mAdapter.getActs().get(0);
        receiveButton(screen).performClick();
        // One receive lifts today's count to 2 and the total to 5 with 3 unused, and the stub then
        // holds 5 coupons for act 2001.
        await(() -> act.getTodayGetNum() == 2);
        assertEquals(5, act.getGetNum());
        assertEquals(3, act.getNoUseNum());
        assertEquals(5, held("coupons", "couponActivityId", "2001"));
        assertEquals("优惠券领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("05:00后可再领", receive(screen));

        // One second turns the 05:00 countdown into 04:59; a tap during the cool-down is refused,
        // so the server still holds 5.
        seconds(1);
        tap(receiveButton(screen));
        settle();
        assertEquals(5, held("coupons", "couponActivityId", "2001"));
        assertEquals("04:59后可再领", receive(screen));
        // 1 + 299 = 300 seconds ends the cool-down, and the button shows 10 - 2 = 8 left today and
        // is enabled again.
        seconds(299);
        assertEquals("领取(今日剩8个)", receive(screen));
        assertTrue(receiveButton(screen).isEnabled());
    }

    @Test
    public void commissionRuleIsFetchedOnceAndShownAsHtml() throws Exception {
        final CouponActActivity screen = open();
        row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_coupon_act_commission_rate).performClick();
        await(() -> screen.mWebViewDialog != null && screen.mWebViewDialog.isShowing());
        WebView web = (WebView) screen.mWebViewDialog.findViewById(R.id.webview_web);
        // The rule reaches the dialog's WebView as HTML, prefixed with a style that makes images
        // fill the width.
        String rule = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(rule, rule.startsWith("<style>img{width:100%;}</style><p>You earn"));

        screen.mWebViewDialog.dismiss();
        // The stub's rule is changed under its lock; the second row still shows the first text, so
        // the rule is fetched once and reused.
        synchronized (Servers.start()) {
            Servers.start().state().getAsJsonObject("commissionRule").addProperty("rule", "<p>changed</p>");
        }
        row(screen.mRecyclerView, 1).findViewById(R.id.btn_item_coupon_act_commission_rate).performClick();
        settle();
        assertTrue(screen.mWebViewDialog.isShowing());
        assertEquals(rule, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void shareOffersTheQrCodeAndCopiesTheSellersLink() throws Exception {
        CouponActActivity screen = open();
        row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_coupon_act_share).performClick();
        RecyclerView targets = shareTargets();
        // Seven targets are offered for an act; position 5 opens the QR code dialog and position 6
        // copies the link.
        assertEquals(7, targets.getAdapter().getItemCount());
        targets.findViewHolderForAdapterPosition(5).itemView.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof QRCodeDialog);

        row(screen.mRecyclerView, 0).findViewById(R.id.btn_item_coupon_act_share).performClick();
        shareTargets().findViewHolderForAdapterPosition(6).itemView.performClick();
        String link = clipboard();
        // The copied link carries the act id 2001 and the seller id 10001 in cps_id.
        assertTrue(link, link.startsWith("http://m.shop.example/act/2001?cps_id=u_ljgg_app_10001&patchId=p"));
    }
}
