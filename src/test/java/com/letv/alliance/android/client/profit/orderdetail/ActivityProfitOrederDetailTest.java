/*
 * Tests the order-detail list against orders held by the stub server. Each test adds orders or
 * uses those already there, opens the screen and waits on the adapter's item count. pullUp scrolls
 * to the last row and drags up to load the next page; a drag down refreshes back to the first
 * page. Further tests cover the empty message for a seller without orders, and the error view with
 * its retry when the host cannot be reached.
 */
package com.letv.alliance.android.client.profit.orderdetail;

import static com.letv.alliance.android.client.profit.ProfitTesting.await;
import static com.letv.alliance.android.client.profit.ProfitTesting.pull;
import static com.letv.alliance.android.client.profit.ProfitTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import testsupport.Servers;

@RunWith(RobolectricTestRunner.class)
public class ActivityProfitOrederDetailTest {
    private final StubServer server = Servers.reset();
    /**
     * Kept so the test can later drive the screen through pause, stop, restart and resume.
     */
    private ActivityController<ActivityProfitOrederDetail> controller;
    private ActivityProfitOrederDetail screen;

    private void open(String token) throws Exception {
        signIn(token);
        controller = Robolectric.buildActivity(ActivityProfitOrederDetail.class).setup();
        screen = controller.get();
    }

    /**
     * The pull up only counts once the list cannot scroll further down, so the test waits for that
     * first. It then waits until both the expected count and the end of the refresh are reached.
     */
    private void pullUp(int rowsAfter) throws Exception {
        list().scrollToPosition(rows() - 1);
        await(() -> !list().canScrollVertically(1));
        pull(screen.mProfitOderRc, false);
        await(() -> rows() == rowsAfter && !screen.mProfitOderRc.isRefreshing());
    }

    private RecyclerView list() {
        // The pull-to-refresh widget wraps a RecyclerView; rows and scrolling are read from the
        // inner view.
        return screen.mProfitOderRc.getRefreshableView();
    }

    private int rows() {
        return list().getAdapter().getItemCount();
    }

    /** The server gets more orders for the user. */
    private void addOrders(String userId, int count) {
        synchronized (server) {
            JsonArray orders = server.state().getAsJsonObject("profit").getAsJsonObject(userId).getAsJsonArray("orders");
            for (int i = 0; i < count; i++) {
                JsonObject order = new JsonObject();
                order.addProperty("orderId", "N" + i);
                orders.add(order);
            }
        }
    }

    @Test
    public void firstPageThenPullUpForTheNextAndPullDownToRefreshThenBack() throws Exception {
        addOrders("10001", 50);
        open("tk-10001");
        // Seller 10001 already has three orders (the retry test loads 3 rows), so with 50 added
        // there are 53: the first page shows 50, and one pull up brings the remaining 3.
        await(() -> rows() == 50);
        assertEquals("订单明细", screen.mTitle.getText().toString());
        // The top row is one of the seller's existing orders, not one of the added ones.
        assertEquals("O20240301001", ((TextView) list().getChildAt(0).findViewById(R.id.profit_orderdetail_number)).getText().toString());
        assertEquals("64.95", ((TextView) list().getChildAt(0).findViewById(R.id.profit_order_orderdetail_invoice_value)).getText().toString());

        pullUp(53);
        // Back on the screen the first page loads again, and paging starts again from it.
        controller.pause().stop().restart().start().resume();
        // The first page loads again after the restart, so the next pull up must again bring
        // exactly 53 rows.
        await(() -> rows() == 50);
        pullUp(53);
        list().scrollToPosition(0);
        await(() -> !list().canScrollVertically(-1));
        pull(screen.mProfitOderRc, true);
        // Pulling down from the top resets the list to the first page of 50.
        await(() -> rows() == 50 && !screen.mProfitOderRc.isRefreshing());

        screen.mTitelBack.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyMessageShowsUntilOrdersCome() throws Exception {
        // Seller 10003 has no orders, so the empty message must show.
        open("tk-10003");
        await(() -> screen.mEmpty.getVisibility() == View.VISIBLE);
        addOrders("10003", 1);
        pull(screen.mProfitOderRc, true);
        await(() -> rows() == 1);
        // Once an order arrives through a refresh, the empty message is hidden.
        assertEquals(View.GONE, screen.mEmpty.getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorStateAndRetryLoadsAgain() throws Exception {
        signIn("tk-10001");
        // The servers can't be reached.
        System.setProperty("lecube.host", "http://127.0.0.1:1");
        screen = Robolectric.buildActivity(ActivityProfitOrederDetail.class).setup().get();
        // With no server reachable, the load fails and the error view shows.
        await(() -> screen.mError.getVisibility() == View.VISIBLE);

        Servers.start();
        screen.mErrorBtn.performClick();
        // The retry runs after Servers.start and must show the seller's three orders with the
        // error view hidden.
        await(() -> rows() == 3);
        assertEquals(View.GONE, screen.mError.getVisibility());
    }
}
