/*
 * Opens the detail of the first code act from the list screen and checks its unused and used tabs
 * of codes. It also covers pulling to reload or to load the next page, receiving from the detail
 * with the new counts carried back to the list, and sharing a single code. The list tests' helpers
 * handle opening, layout, taps, pulls, ticks and the clipboard, and the list screen is kept in a
 * field so the detail's result can be handed back to it.
 */
package com.letv.alliance.android.client.lecode.detail;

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
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.lecode.LecodeActActivity;
import com.letv.alliance.android.client.lecode.LecodeActActivityTest;
import com.letv.alliance.android.client.lecode.LecodeActAdapter;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class LecodeDetailActivityTest {

    /**
     * Set by open(); the receive test delivers the detail's result to it.
     */
    private LecodeActActivity list;

    /** The detail of the first act, opened from its row of the list. */
    private LecodeDetailActivity open() throws Exception {
        // The list has to be open first, because the detail is started from its first row and
        // reports back to it.
        list = LecodeActActivityTest.open();
        row((RecyclerView) list.findViewById(R.id.rv_lecode_act), 0).performClick();
        final LecodeDetailActivity detail = started(list, LecodeDetailActivity.class);
        // unusedAdapter is set once the first page of unused codes has come back.
        await(() -> detail.unusedAdapter != null);
        // RadioGroup.check() tells its listener twice, so the first tab asks twice for its first page.
        settle();
        return detail;
    }

    /**
     * Returns the code number shown in a row, after laying the list out.
     */
    private static String code(RecyclerView codes, int position) {
        return text(row(codes, position), R.id.tv_item_lecode_code);
    }

    @Test
    public void detailShowsTheUnusedAndTheUsedCodes() throws Exception {
        final LecodeDetailActivity detail = open();
        RecyclerView codes = detail.mRecyclerView.getRefreshableView();
        assertEquals("Spring promo codes", detail.mTvActTitle.getText().toString());
        // At first there is one unused code, with a share label as its status; the used tab then
        // shows the other code, marked as used.
        assertEquals(1, codes.getAdapter().getItemCount());
        assertEquals("LCB1001000901", code(codes, 0));
        assertEquals("分享", text(row(codes, 0), R.id.tv_item_lecode_status));

        detail.mRbUsed.performClick();
        await(() -> detail.usedAdapter != null);
        assertEquals("LCB1001000902", code(codes, 0));
        assertEquals("已使用", text(row(codes, 0), R.id.tv_item_lecode_status));
    }

    @Test
    public void pullDownLoadsTheFirstPageAgainAndPullUpTheNext() throws Exception {
        final LecodeDetailActivity detail = open();
        final RecyclerView codes = detail.mRecyclerView.getRefreshableView();
        // Adds 31 copies of the first code, numbered LCB10019 followed by 10 to 40, which with the
        // code already there makes 32 unused codes.
        StubServer server = Servers.start();
        synchronized (server) {
            JsonArray all = server.state().getAsJsonArray("lecodes");
            for (int i = 0; i < 31; i++) {
                JsonObject c = new JsonParser().parse(all.get(0).toString()).getAsJsonObject();
                c.addProperty("codeNumber", "LCB10019" + (10 + i));
                all.add(c);
            }
        }
        pull(detail.mRecyclerView, true);
        // A refresh shows the first page of 30, with the original code still first.
        await(() -> codes.getAdapter().getItemCount() == 30);
        assertFalse(detail.mRecyclerView.isRefreshing());
        assertEquals("LCB1001000901", code(codes, 0));
        pull(detail.mRecyclerView, false);
        // The next page adds the remaining 2, bringing the count to 32. Index 31 holds the last
        // copy (i = 30), numbered LCB1001940.
        await(() -> codes.getAdapter().getItemCount() == 32);
        assertEquals("LCB1001940", ((LecodeAdapter) codes.getAdapter()).getLecodes().get(31).getCodeNumber());
        assertFalse(detail.mRecyclerView.isRefreshing());
    }

    @Test
    public void receiveFromTheDetailAndTheListShowsTheNewCounts() throws Exception {
        final LecodeDetailActivity detail = open();
        detail.mBtnReceive.performClick();
        // Waits for both the act's today count and the reload of the unused tab, which grows from
        // one code to two.
        await(() -> detail.act.getTodayGetNum() == 1 && detail.unusedAdapter.getItemCount() == 2);
        assertEquals(3, held("lecodes", "activityId", "1001"));
        assertEquals("05:00后可再领", detail.mBtnReceive.getText().toString());
        assertFalse(detail.mBtnReceive.isEnabled());
        seconds(1);
        assertEquals("04:59后可再领", detail.mBtnReceive.getText().toString());

        // Back sets RESULT_OK. The result intent is then delivered to the list by hand, with the
        // detail's intent as the request, because Robolectric does not forward it.
        detail.mBtnBack.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        RecyclerView acts = (RecyclerView) list.findViewById(R.id.rv_lecode_act);
        // The list shows the same cool-down as the detail, 04:59, along with the counts from the
        // detail's receive.
        assertEquals("04:59后可再领", text(row(acts, 0), R.id.btn_item_lecode_act_receive));
        Act act = ((LecodeActAdapter) acts.getAdapter()).getActs().get(0);
        assertEquals(3, act.getGetNum());
        assertEquals(2, act.getNoUseNum());
    }

    @Test
    public void shareOfOneCodeCopiesIt() throws Exception {
        LecodeDetailActivity detail = open();
        // Pressing a code's status opens the share dialog for that one code: four targets, the
        // last of which copies the code itself.
        row(detail.mRecyclerView.getRefreshableView(), 0).findViewById(R.id.tv_item_lecode_status).performClick();
        RecyclerView targets = shareTargets();
        assertEquals(4, targets.getAdapter().getItemCount());
        targets.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("LCB1001000901", clipboard());
    }
}
