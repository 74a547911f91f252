/*
 * Exercises the in-app web screen and holds helpers other test classes import. Each test signs in
 * as seller 10001 on a reset server, starts the web screen through one of its static starters from
 * a plain caller activity, then builds the started activity from the intent Robolectric captured.
 * Tests cover loading a URL or HTML content, back through web history, links for other apps, the
 * share sheet's copy-link, send and QR items, the commission rule dialog and the top-right link.
 * The helpers poll a condition while idling the main looper, lay out a share sheet's list so its
 * rows exist, and find shown dialogs.
 */
package com.letv.alliance.android.client.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.letv.alliance.android.client.Constants;
import com.letv.alliance.android.client.share.ShareDialog;
import com.letv.alliance.android.client.widget.QRCodeDialog;
import com.letv.lemall.lecube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import testsupport.Servers;
import testsupport.Session;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The condition is checked before each idle; the loop runs main-looper tasks every 10 ms and
     * throws after 10 seconds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    /** Signs in at the stand-in with an account token, as the sign-in screen does. */
    public static void signIn(String token) throws Exception {
        // The reset comes first so the session is made on a fresh server; any server state a
        // caller set up earlier is lost.
        Servers.reset();
        Session.signIn(token);
    }

    /** The items of a shown share sheet, laid out. */
    public static RecyclerView shareItems(Dialog dialog) {
        RecyclerView items = (RecyclerView) dialog.findViewById(R.id.rv_dialog_share);
        // A RecyclerView binds rows only when laid out, so findViewHolderForAdapterPosition would
        // give null without this; an unbounded height lets all items, such as all seven of a home
        // ad sheet, be laid out.
        items.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        items.layout(0, 0, 480, items.getMeasuredHeight());
        return items;
    }

    public static String label(RecyclerView items, int position) {
        return ((TextView) items.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    public static Dialog shown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The first shown dialog of that type, or null if none.
            if (type.isInstance(dialog)) return dialog;
        }
        return null;
    }

    public static Dialog latestProgress() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not a progress dialog.
        return dialog instanceof android.app.ProgressDialog ? dialog : null;
    }

    private Activity caller;

    @Before
    public void setUp() throws Exception {
        signIn("tk-10001");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private WebActivity started() {
        // The intent the static starter sent from the caller; building the activity with it hands
        // over its extras.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void pageOpensAndBackWalksHistoryThenCloses() {
        WebActivity.startPage(caller, "https://m.shop.example/notice/1", "Notice");
        WebActivity web = started();
        assertEquals("Notice", web.mTvTitle.getText().toString());
        assertEquals("https://m.shop.example/notice/1", shadowOf(web.mWebView).getLastLoadedUrl());
        // A plain page has no share icon.
        assertEquals(View.INVISIBLE, web.mIvShare.getVisibility());
        shadowOf(web.mWebView).performSuccessfulPageLoadClientCallbacks();
        // Once the load callbacks finish, the progress bar is gone.
        assertEquals(View.GONE, web.mProgressBar.getVisibility());

        // A link that is not http(s) goes to another app.
        assertTrue(shadowOf(web.mWebView).getWebViewClient().shouldOverrideUrlLoading(web.mWebView, "tel:10010"));
        assertEquals("tel:10010", shadowOf(web).getNextStartedActivity().getDataString());

        shadowOf(web.mWebView).setCanGoBack(true);
        web.mBtnBack.performClick();
        // With history, back steps the web view back once and the screen stays.
        assertEquals(1, shadowOf(web.mWebView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(web.mWebView).setCanGoBack(false);
        web.mBtnBack.performClick();
        // With no history left, back finishes the screen.
        assertTrue(web.isFinishing());

        WebActivity.startContentPage(caller, "<p>Rules</p>", "Rules");
        web = started();
        // A content page loads the given HTML through loadDataWithBaseURL instead of a URL.
        assertEquals("<p>Rules</p>", shadowOf(web.mWebView).getLastLoadDataWithBaseURL().data);
        web.mTvClose.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void homeAdCopiesItsOwnLinkWithSharerAndPatchId() throws Exception {
        WebActivity.startHomeAdPage(caller, "https://m.shop.example/phone-week", "Phone week", "ad/phone-week.jpg");
        WebActivity web = started();
        assertEquals(View.VISIBLE, web.mIvShare.getVisibility());
        assertEquals(View.INVISIBLE, web.mIvCommission.getVisibility());
        web.mIvShare.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
        RecyclerView items = shareItems(sheet);
        // A home ad sheet has seven items, against four for a code share; the last one copies the
        // link.
        assertEquals(7, items.getAdapter().getItemCount());
        assertEquals(web.getString(R.string.copy_link), label(items, 6));

        items.findViewHolderForAdapterPosition(6).itemView.performClick();
        // Copying first fetches a share template, with a progress dialog until it answers; the
        // clipboard is filled after that.
        assertTrue("progress while the template loads", latestProgress().isShowing());
        final ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        await(() -> clipboard.hasPrimaryClip());
        assertFalse("no progress once it came", latestProgress().isShowing());
        assertEquals(web.getString(R.string.copy_link_ok), ShadowToast.getTextOfLatestToast());

        JsonArray shares = Servers.start().state().getAsJsonArray("shares");
        JsonObject share = shares.get(shares.size() - 1).getAsJsonObject();
        assertEquals("10001", share.get("uid").getAsString());
        assertEquals("1", share.get("shareId").getAsString());
        // The copied link is the page URL with the seller id 10001 in cps_id and the patchId the
        // server recorded for this share.
        assertEquals("https://m.shop.example/phone-week?cps_id=u_ljgg_app_10001&patchId=" + share.get("patchId").getAsString(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // A page's own share captures the web view as the picture; the host's web view has no size,
    // so the shares below go through a home ad, whose picture is the ad's.
    @Test
    public void homeAdGoesToWeChatWithTheTemplateFilled() throws Exception {
        WebActivity.startHomeAdPage(caller, "https://m.shop.example/phone-week", "Phone week", "ad/phone-week.jpg");
        final WebActivity web = started();
        web.mIvShare.performClick();
        // Position 0 is the send target; the dialog starts an ACTION_SEND intent.
        shareItems(ShadowDialog.getLatestDialog()).findViewHolderForAdapterPosition(0).itemView.performClick();
        final List<Intent> sent = new ArrayList<>();
        await(() -> {
            Intent next = shadowOf(web).getNextStartedActivity();
            if (next != null) sent.add(next);
            return !sent.isEmpty();
        });
        assertEquals(Intent.ACTION_SEND, sent.get(0).getAction());
        JsonArray shares = Servers.start().state().getAsJsonArray("shares");
        String patchId = shares.get(shares.size() - 1).getAsJsonObject().get("patchId").getAsString();
        assertEquals("Phone week - come and see", sent.get(0).getStringExtra(Intent.EXTRA_SUBJECT));
        // The template's text holds the title and the same tracked link the copy item gives.
        assertEquals("I found Phone week in the shop. https://m.shop.example/phone-week?cps_id=u_ljgg_app_10001&patchId="
                + patchId, sent.get(0).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void qrCodeOfTheSharedLink() throws Exception {
        WebActivity.startHomeAdPage(caller, "https://m.shop.example/phone-week", "Phone week", "ad/phone-week.jpg");
        WebActivity web = started();
        web.mIvShare.performClick();
        final Dialog sheet = ShadowDialog.getLatestDialog();
        // Position 5 closes the sheet and opens the QR code dialog.
        shareItems(sheet).findViewHolderForAdapterPosition(5).itemView.performClick();
        await(() -> shown(QRCodeDialog.class) != null);
        assertFalse(sheet.isShowing());
        assertTrue(shown(QRCodeDialog.class).isShowing());
    }

    @Test
    public void commissionRuleSheetShowsTheRuleAndCloses() throws Exception {
        // A share page shows the commission icon; tapping it shows progress until the rule HTML
        // arrives in a WebViewDialog, which its exit button closes.
        WebActivity.startSharePage(caller, "https://m.shop.example/act/1", "Act");
        WebActivity web = started();
        web.mIvCommission.performClick();
        assertTrue(latestProgress().isShowing());
        await(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        WebViewDialog rule = (WebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        assertTrue(shadowOf(rule.mWebView).getLastLoadDataWithBaseURL().data.contains("commission rate"));
        rule.mExit.performClick();
        assertFalse(rule.isShowing());
    }

    @Test
    public void topRightOpensTheCategoryPage() {
        WebActivity.startPageWithTopRight(caller, "https://m.shop.example/user/checkin", "Check in",
                "https://m.shop.example/use", "Spend beans");
        WebActivity web = started();
        assertEquals(View.VISIBLE, web.mTvTopRight.getVisibility());
        assertEquals("Spend beans", web.mTvTopRight.getText().toString());
        assertEquals(View.INVISIBLE, web.mIvShare.getVisibility());
        web.mTvTopRight.performClick();
        Intent next = shadowOf(web).getNextStartedActivity();
        // The tap opens the category URL for seller 10001, not the URL given to the starter, and
        // finishes this screen.
        assertEquals(Constants.URL.categoryUrl("10001"), next.getStringExtra("url"));
        assertTrue(web.isFinishing());
    }
}
