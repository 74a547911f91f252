/*
 * Drives the profit detail screen under Robolectric against the stub server, covering the first
 * page of settlements, the next page on pull-up, refresh on pull-down, and the error and empty
 * states. Each test may first edit the server's JSON "profit" state, then signs in with a seller
 * token, opens the screen and polls with await until the list or the state views take the expected
 * shape. profits() takes the server's monitor before reading its state.
 */
package com.letv.alliance.android.client.profit.profitdetail;

import static com.letv.alliance.android.client.profit.ProfitTesting.await;
import static com.letv.alliance.android.client.profit.ProfitTesting.pull;
import static com.letv.alliance.android.client.profit.ProfitTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class ActivityProfitDetailTest {
    /**
     * JUnit builds a new instance for each test method, so this initializer resets the server once
     * per test.
     */
    private final StubServer server = Servers.reset();
    private ActivityProfitDetail screen;

    /**
     * Sign-in has to come before the build, because setup() runs the lifecycle through resume and
     * the screen's first request is sent with that session.
     */
    private void open(String token) throws Exception {
        signIn(token);
        screen = Robolectric.buildActivity(ActivityProfitDetail.class).setup().get();
    }

    private RecyclerView list() {
        // The rows live in the inner RecyclerView, so the adapter count and scrolling go through
        // getRefreshableView rather than the wrapper.
        return screen.mRecyclerView.getRefreshableView();
    }

    private int rows() {
        return list().getAdapter().getItemCount();
    }

    private JsonObject profits() {
        synchronized (server) {
            return server.state().getAsJsonObject("profit");
        }
    }

    /** Seller 10001 with 50 more settlements than the two it has: a full first page of 50. */
    private void openWithFiftyMoreSettlements() throws Exception {
        // The seller's two existing settlements plus these 50 make 52, so a second page holds 2
        // rows, which is why later steps wait for 52.
        JsonArray settlements = profits().getAsJsonObject("10001").getAsJsonArray("settlements");
        for (int i = 0; i < 50; i++) {
            JsonObject settlement = new JsonObject();
            // Ids N0 to N49 keep each added entry distinct.
            settlement.addProperty("settlementBatchId", "N" + i);
            settlements.add(settlement);
        }
        open("tk-10001");
        await(() -> rows() == 50);
    }

    @Test
    public void firstPageThenPullUpForTheNextAndPullDownToRefreshThenBack() throws Exception {
        openWithFiftyMoreSettlements();
        assertEquals("结算明细", screen.mTitle.getText().toString());
        View first = list().getChildAt(0);
        assertEquals("S202401结算明细", ((TextView) first.findViewById(R.id.profit_detail_date)).getText().toString());
        assertEquals("20.00", ((TextView) first.findViewById(R.id.profit_emtimate_ordernumber)).getText().toString());
        assertEquals("received", ((TextView) first.findViewById(R.id.profit_detail_state_invoice_key)).getText().toString());

        list().scrollToPosition(49);
        // Direction 1 is downward: once the list can't scroll further down, the last row is
        // showing and a pull-up asks for more.
        await(() -> !list().canScrollVertically(1));
        // false pulls up for the next page: 50 rows plus the remaining 2 give 52.
        pull(screen.mRecyclerView, false);
        await(() -> rows() == 52);
        list().scrollToPosition(0);
        await(() -> !list().canScrollVertically(-1));
        pull(screen.mRecyclerView, true);
        // A refresh replaces the rows rather than appending, so the count drops back to 50, and
        // the wrapper must also leave its refreshing state.
        await(() -> rows() == 50 && !screen.mRecyclerView.isRefreshing());

        screen.mTitleBack.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedPullUpEndsAndTheNextPullUpAsksForTheSamePage() throws Exception {
        openWithFiftyMoreSettlements();
        list().scrollToPosition(49);
        await(() -> !list().canScrollVertically(1));

        // Without the seller's record the next page request is refused, which should show the
        // error view and end the pull.
        JsonElement record = profits().remove("10001");
        pull(screen.mRecyclerView, false);
        await(() -> screen.mError.getVisibility() == View.VISIBLE && !screen.mRecyclerView.isRefreshing());
        profits().add("10001", record);
        pull(screen.mRecyclerView, false);
        // Reaching 52 shows the retry fetched the second page; past row 52 there is nothing left
        // to load.
        await(() -> rows() == 52);
    }

    @Test
    public void refusedLoadShowsTheErrorStateAndRetryShowsTheEmptyList() throws Exception {
        // The record is removed before opening, so the very first load fails.
        JsonElement record = profits().remove("10003");
        open("tk-10003");
        // The server answers "no such user".
        await(() -> screen.mError.getVisibility() == View.VISIBLE);

        profits().add("10003", record);
        screen.mErrorBtn.performClick();
        // With the record back, the retry loads a list the test expects to be empty, so the empty
        // view shows and the error view is hidden.
        await(() -> screen.mEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.mError.getVisibility());
    }
}
