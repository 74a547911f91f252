/*
 * Tests the share sheet as it opens for a promo code under Robolectric: how many targets it lists,
 * the send intent built for a target, the share record posted to the stub server, copying the
 * code, and the failure when no session exists. CodeView acts as both the screen and the code
 * source, counting showLoading and hideLoading calls and keeping every error, so a test can check
 * that loading ends balanced and that failures reach the view. shareTo opens the sheet, taps one
 * item and polls for the first activity the dialog starts; the list helpers come from
 * WebActivityTest.
 */
package com.letv.alliance.android.client.share;

import static com.letv.alliance.android.client.web.WebActivityTest.await;
import static com.letv.alliance.android.client.web.WebActivityTest.label;
import static com.letv.alliance.android.client.web.WebActivityTest.shareItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.web.WebActivityTest;
import com.letv.lemall.lecube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Servers;

/** The share sheet of a promo code, as the code screens open it. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    static class CodeView implements BaseView, ShareDialog.CodeListener {
        /**
         * Goes up on each show and down on each hide; zero after a share means every show was
         * matched by a hide.
         */
        int loading;
        final List<Throwable> errors = new ArrayList<>();
        /**
         * Not final so a test can swap the title before sharing.
         */
        String title = "TV days";

        public void hideLoading() {
            loading--;
        }

        public void showLoading() {
            loading++;
        }

        public void onError(Throwable e) {
            errors.add(e);
        }

        public String getShareTitle() {
            return title;
        }

        public String getShareContent() {
            return "";
        }

        public String getShareUrl() {
            return "https://m.shop.example/lecode/7";
        }

        public String getCode() {
            return "LC-123";
        }
    }

    private Activity activity;
    private CodeView view;
    private ShareDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CodeView();
        // The same object is passed twice: once as the screen that shows loading and errors, once
        // as the listener that supplies title, link and code.
        dialog = new ShareDialog(activity, view, ShareDialog.Id.Code, view);
    }

    private Intent shareTo(int position) throws Exception {
        // The server records "7" as activityId and "1" as type, as the first test checks.
        dialog.showWithParams("7", "1", ShareDialog.ShareType.COPY_CODE);
        shareItems(dialog).findViewHolderForAdapterPosition(position).itemView.performClick();
        final List<Intent> sent = new ArrayList<>();
        // getNextStartedActivity hands each started intent out once and gives null until the
        // dialog starts one, so the loop keeps the first non-null intent; a list is used because
        // the lambda can only capture effectively final variables.
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) sent.add(next);
            return !sent.isEmpty();
        });
        return sent.get(0);
    }

    @Test
    public void codeGoesToWeChatWithTheCodeInTheTextAndNoLink() throws Exception {
        WebActivityTest.signIn("tk-10001");
        dialog.showWithParams("7", "1", ShareDialog.ShareType.COPY_CODE);
        RecyclerView items = shareItems(dialog);
        // A code share lists four targets; position 3 copies the code, as copiesTheCode shows.
        assertEquals(4, items.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.weibo), label(items, 2));

        Intent sent = shareTo(0);
        assertEquals("A promo code for you", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Use code LC-123 for TV days.", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, view.loading);
        JsonArray shares = Servers.start().state().getAsJsonArray("shares");
        // The newest share record is the last element of the server's "shares" array.
        JsonObject share = shares.get(shares.size() - 1).getAsJsonObject();
        // A code share records shareId "3"; the home ad share in WebActivityTest records "1".
        assertEquals("3", share.get("shareId").getAsString());
        assertEquals("7", share.get("activityId").getAsString());
        assertEquals("1", share.get("type").getAsString());

        shareTo(2);
        // Sharing to position 2 ends with the share success toast.
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTitleWithADollarSignGoesIntoTheTextAsItIs() throws Exception {
        WebActivityTest.signIn("tk-10001");
        view.title = "TV days, $5 off";
        // In a regex replacement string "$5" refers to group 5, so this checks the title is
        // inserted literally.
        assertEquals("Use code LC-123 for TV days, $5 off.", shareTo(0).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copiesTheCode() throws Exception {
        WebActivityTest.signIn("tk-10001");
        dialog.showWithParams("7", "1", ShareDialog.ShareType.COPY_CODE);
        // The copy item starts no activity: the code goes to the clipboard, a toast confirms it
        // and the sheet closes.
        shareItems(dialog).findViewHolderForAdapterPosition(3).itemView.performClick();
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        await(() -> clipboard.hasPrimaryClip());
        assertEquals("LC-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_code_ok), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void signedOutShareFailsToTheView() throws Exception {
        Servers.reset();
        // A session of another run is not known to a fresh server.
        dialog.showWithParams("7", "1", ShareDialog.ShareType.COPY_CODE);
        // With no session the share request is refused; the error should reach the view as an
        // ApiException, loading should come back to zero, and the sheet stays open.
        shareItems(dialog).findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> !view.errors.isEmpty());
        assertTrue(view.errors.get(0) instanceof ApiException);
        assertEquals(0, view.loading);
        assertTrue(dialog.isShowing());
    }
}
