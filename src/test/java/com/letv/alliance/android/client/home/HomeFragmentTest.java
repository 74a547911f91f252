/*
 * Drives the home tab through Robolectric against a StubServer that is reset before each test.
 * openSignedOut builds a plain activity, adds the fragment, answers its storage permission request
 * and waits until the six rows and the ad and notice data have arrived; open signs seller 10001 in
 * before doing the same. The tests then read rows by adapter position and check what the rows
 * show, or the intents the activity was asked to start, taken in click order from the shadow
 * activity. Background answers are waited for with await, which runs the main looper between
 * checks, and server state is read while holding the server's lock.
 */
package com.letv.alliance.android.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.coupon.CouponActActivity;
import com.letv.alliance.android.client.home.notice.NoticeActivity;
import com.letv.alliance.android.client.lecode.LecodeActActivity;
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.alliance.android.client.widget.QRCodeDialog;
import com.letv.alliance.android.client.widget.TextBannerView;
import com.letv.lemall.lecube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Servers;
import testsupport.Session;

/**
 * The home tab in a plain FragmentActivity, as MainActivity's first tab would hold it, on a
 * screen tall enough for all six rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeFragmentTest {
    /**
     * The server returned by Servers.reset() in setUp; its recorded state is checked after shares.
     */
    private StubServer server;
    /**
     * Both are set by openSignedOut and stay null until a test opens the tab.
     */
    private FragmentActivity activity;
    private HomeFragment fragment;

    /**
     * Polls the condition and idles the main looper before each retry, so posted callbacks and
     * answered requests reach the views. It sleeps 10 ms between tries so background threads get
     * time to run, and fails once about 10000 ms of wall time have passed.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /**
     * Reset before each test, so every test starts from the same server data and sees, for
     * example, exactly the two shares it makes itself.
     */
    @Before
    public void setUp() {
        server = Servers.reset();
    }

    /** Signs seller 10001 in as the sign-in flow does. */
    private void signIn() throws Exception {
        Session.signIn("tk-10001");
    }

    /** Opens the tab; the storage permission is asked and answered with the given result. */
    private void open(int storageAnswer) throws Exception {
        signIn();
        openSignedOut(storageAnswer);
    }

    /**
     * Works without a sign-in, which the refused cart count test relies on. The request is first
     * checked to ask for write storage, then answered by hand, because Robolectric records
     * permission requests but never answers them on its own.
     */
    private void openSignedOut(int storageAnswer) throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new HomeFragment();
        // commitNow attaches the fragment synchronously, so its permission request already exists
        // when the next line reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {storageAnswer});
        // Banner, entries, ticker, header and the two home acts of data.json.
        await(() -> list().getChildCount() == 6 && fragment.adapter.getAds() != null && fragment.adapter.getNotices() != null);
    }

    private RecyclerView list() {
        return fragment.mRecyclerView;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, which would
     * throw here; the tall screen qualifier keeps all six rows laid out.
     */
    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each call removes and returns the oldest unread started intent, so consecutive calls line up
     * with the clicks in order.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageShowsBannerEntriesNoticesAndActsWithCountdown() throws Exception {
        open(PackageManager.PERMISSION_GRANTED);
        ConvenientBanner banner = (ConvenientBanner) row(0);
        assertEquals(2, banner.getViewPager().getAdapter().getCount());
        assertEquals(0, banner.getViewPager().getCurrentItem());
        // Two seconds of looper time are expected to move the banner from its first page to its
        // second with no touch.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(1, banner.getViewPager().getCurrentItem());

        assertNotNull(row(1).findViewById(R.id.view_item_home_checkin));
        TextBannerView ticker = (TextBannerView) row(2).findViewById(R.id.text_banner_home);
        assertEquals(3, ticker.getAdapter().getCount());
        assertEquals("Withdrawals on holidays", ticker.getAdapter().getText(0));

        assertEquals("Summer sale", ((TextView) row(4).findViewById(R.id.tv_item_home_act_title)).getText().toString());
        assertEquals("New phones", ((TextView) row(5).findViewById(R.id.tv_item_home_act_title)).getText().toString());
        // The acts' answer set the server time that the countdown runs against; the acts end in 2030.
        assertNotNull(UnionApp.getInstance().getServerTime());
        String countdown = ((TextView) row(4).findViewById(R.id.countdown_item_home_act)).getText().toString();
        // Formatting the countdown string with an empty argument yields only its fixed prefix, so
        // the check holds whatever time remains.
        assertTrue(countdown, countdown.startsWith(activity.getString(R.string.act_countdown_end, "")));
    }

    @Test
    public void storagePermissionDeniedStillLoadsThePage() throws Exception {
        // Refusing the storage permission must not stop the load; the last act row is enough to
        // show that the whole page arrived.
        open(PackageManager.PERMISSION_DENIED);
        assertEquals("New phones", ((TextView) row(5).findViewById(R.id.tv_item_home_act_title)).getText().toString());
    }

    @Test
    public void adAndActOpenTheirPagesWithTheSellersCpsId() throws Exception {
        open(PackageManager.PERMISSION_GRANTED);
        ConvenientBanner banner = (ConvenientBanner) row(0);
        // Clicks the banner's first page. Both pages started below carry the signed-in seller's id
        // in their cps_id parameter.
        banner.getViewPager().getChildAt(0).performClick();
        Intent ad = nextStarted();
        assertEquals(WebActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://m.shop.example/phone-week?cps_id=u_ljgg_app_10001", ad.getStringExtra("url"));
        assertEquals("Phone week", ad.getStringExtra("title"));

        // Row 5 is the second home act, so its page is act 3002.
        row(5).performClick();
        Intent act = nextStarted();
        assertEquals("http://m.shop.example/act/3002?cps_id=u_ljgg_app_10001", act.getStringExtra("url"));
        assertEquals("New phones", act.getStringExtra("title"));
    }

    @Test
    public void entriesOpenMallForumCouponsCodesAndCheckin() throws Exception {
        open(PackageManager.PERMISSION_GRANTED);
        View entries = row(1);
        entries.findViewById(R.id.view_item_home_lemall).performClick();
        assertEquals("https://m.shop.example/category?cps_id=u_ljgg_app_10001", nextStarted().getStringExtra("url"));
        entries.findViewById(R.id.view_item_home_forum).performClick();
        assertEquals("https://bbs.forum.example/?cps_id=u_ljgg_app_10001", nextStarted().getStringExtra("url"));
        entries.findViewById(R.id.view_item_home_coupon).performClick();
        assertEquals(CouponActActivity.class.getName(), nextStarted().getComponent().getClassName());
        entries.findViewById(R.id.view_item_home_lecode).performClick();
        assertEquals(LecodeActActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Check-in also hands the web page a top-right link and a label, the link being the same
        // as the mall entry's.
        entries.findViewById(R.id.view_item_home_checkin).performClick();
        Intent checkin = nextStarted();
        assertEquals("https://m.shop.example/user/checkin?cps_id=u_ljgg_app_10001", checkin.getStringExtra("url"));
        assertEquals("https://m.shop.example/category?cps_id=u_ljgg_app_10001", checkin.getStringExtra("url_top_right"));
        assertEquals(activity.getString(R.string.use_ledou), checkin.getStringExtra("title_top_right"));
    }

    @Test
    public void noticeTickerOpensTheNoticeItShows() throws Exception {
        open(PackageManager.PERMISSION_GRANTED);
        TextBannerView ticker = (TextBannerView) row(2).findViewById(R.id.text_banner_home);
        // Notices 401, 402 and 403 in list order.
        String shownId = String.valueOf(401 + ticker.getCurrentPosition());
        // The ticker opens whichever notice it shows at the moment of the click; for example,
        // position 1 gives id 402, as computed above.
        ticker.performClick();
        Intent notice = nextStarted();
        assertEquals(NoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(shownId, notice.getStringExtra("id"));
    }

    /**
     * Searches only the share dialog's laid-out children, matching by label, and clicks the first
     * match; it fails if no child has that label.
     */
    private void tapShareItem(String label) {
        RecyclerView items = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_dialog_share);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no share item " + label);
    }

    @Test
    public void shareActAsQrCodeOrCopiedLink() throws Exception {
        open(PackageManager.PERMISSION_GRANTED);
        row(4).findViewById(R.id.tv_item_home_act_share).performClick();
        // Idling lets the share dialog show before its items are searched.
        shadowOf(Looper.getMainLooper()).idle();
        tapShareItem(activity.getString(R.string.qrcode));
        // Waited for because the QR code dialog may be shown only after the tap has returned.
        await(() -> ShadowDialog.getLatestDialog() instanceof QRCodeDialog);

        // A second share of the same act, copied as a link this time; the link carries a patch id
        // after the seller's cps_id.
        row(4).findViewById(R.id.tv_item_home_act_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapShareItem(activity.getString(R.string.copy_link));
        await(() -> activity.getString(R.string.copy_link_ok).equals(ShadowToast.getTextOfLatestToast()));
        String link = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http://m.shop.example/act/3001?cps_id=u_ljgg_app_10001&patchId=p"));
        // Read while holding the server's lock, as every access to its state in these tests is.
        synchronized (server) {
            // Both shares of act 3001 (type 3) are on the server, as the home act source 1.
            assertEquals(2, server.state().getAsJsonArray("shares").size());
            assertEquals("3001", server.state().getAsJsonArray("shares").get(1).getAsJsonObject().get("activityId").getAsString());
        }
    }

    @Test
    public void cartBadgeShowsTheServersCountAndOpensTheCart() throws Exception {
        open(PackageManager.PERMISSION_GRANTED);
        // The cart count arrives separately from the page, so it gets its own wait; for seller
        // 10001 the server answers 3.
        await(() -> "3".equals(fragment.badgeView.getText().toString()));
        assertEquals(View.VISIBLE, fragment.badgeView.getVisibility());
        fragment.badgeView.performClick();
        Intent cart = nextStarted();
        assertEquals("https://mcart.shop.example/cart?cps_id=u_ljgg_app_10001", cart.getStringExtra("url"));
        assertEquals(activity.getString(R.string.shopping_cart), cart.getStringExtra("title"));
    }

    @Test
    public void cartCountRefusedByTheServerShowsItsMessage() throws Exception {
        // Without a sign-in the server refuses the cart count: its message appears as a toast and
        // the badge stays gone, while the rest of the page still loads.
        openSignedOut(PackageManager.PERMISSION_GRANTED);
        await(() -> "not signed in".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, fragment.badgeView.getVisibility());
    }
}
