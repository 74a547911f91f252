/*
 * Hosts ProfitFragment in a bare FragmentActivity and checks it against the stub server's profit
 * data for two sellers. open resets the servers, signs in, adds the fragment synchronously and
 * waits until it has its data; later steps read the fragment's view fields directly.
 * clickAlertButton drives the confirmation dialogs through their button list, and opened checks
 * which screen a row starts. info() reads seller 10001's balances from server state, so a
 * withdrawal can be checked on the server as well as on screen.
 */
package com.letv.alliance.android.client.profit;

import static com.letv.alliance.android.client.profit.ProfitTesting.await;
import static com.letv.alliance.android.client.profit.ProfitTesting.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.letv.alliance.android.client.login.data.UnionAccount;
import com.letv.alliance.android.client.profit.invoice.ActivityProfitInvoice;
import com.letv.alliance.android.client.profit.orderdetail.ActivityProfitOrederDetail;
import com.letv.alliance.android.client.profit.profitdetail.ActivityProfitDetail;
import com.letv.lemall.lecube.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testsupport.Servers;

/**
 * The profit tab, shown in a plain FragmentActivity as MainActivity's tab host would show it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfitFragmentTest {
    private StubServer server;
    private FragmentActivity host;
    private ProfitFragment fragment;

    private void open(String token) throws Exception {
        server = Servers.reset();
        signIn(token);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new ProfitFragment();
        // commitNow adds the fragment synchronously, so its views exist before the wait below
        // starts polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits on both the loaded account and a non-empty withdrawable figure, so the tab's data
        // is in place before any assertion.
        await(() -> fragment.account != null && fragment.mProfitOrderMoney.length() > 0);
    }

    private String alertText() {
        return ((TextView) host.findViewById(R.id.tvAlertMsg)).getText().toString();
    }

    /**
     * Builds the row view from the adapter, clicks it as a list item, then moves the main looper
     * on one second so work the click posts with a delay has run before the next step.
     */
    private void clickAlertButton(int index) {
        ListView buttons = (ListView) host.findViewById(R.id.lv_alert_buttons);
        buttons.performItemClick(buttons.getAdapter().getView(index, null, buttons), index, index);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * Seller 10001's info object, read under the server's monitor.
     */
    private JsonObject info() {
        synchronized (server) {
            return server.state().getAsJsonObject("profit").getAsJsonObject("10001").getAsJsonObject("info");
        }
    }

    /**
     * Each call consumes one started intent, so three calls in a row check three separate screens.
     */
    private String opened(View row) {
        row.performClick();
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabShowsBalancesPeriodPagesAndPromptAndOpensItsScreens() throws Exception {
        open("tk-10001");
        assertEquals("收益", fragment.mTitle.getText().toString());
        // The tab shows no back button.
        assertEquals(View.GONE, fragment.mTitleBack.getVisibility());
        assertEquals("1200.00", fragment.mProfitEmtimateMoney.getText().toString());
        assertEquals("150.00", fragment.mProfitEmtimateOrder.getText().toString());
        assertEquals("350.00", fragment.mProfitOrderMoney.getText().toString());
        // The tab strip's first child holds the tab views; index 1 is the second period tab.
        ViewGroup tabs = (ViewGroup) fragment.mPagerSlidingTabStrip.getChildAt(0);
        assertEquals("近7日", ((TextView) tabs.getChildAt(1)).getText().toString());
        ProfitAdapter pages = (ProfitAdapter) fragment.mViewPager.getAdapter();
        // The today page must already be attached to the pager, not only created.
        assertEquals(fragment.mViewPager, pages.getTodayView().getParent());
        assertEquals("86.40", ((TextView) pages.getTodayView().findViewById(R.id.profit_emtimate_money)).getText().toString());
        assertEquals("3", ((TextView) pages.getWeekView().findViewById(R.id.profit_emtimate_ordernumber)).getText().toString());
        assertEquals("3980.00", ((TextView) pages.getMonthView().findViewById(R.id.profit_order_money)).getText().toString());
        assertTrue(fragment.mPrompt.getText().toString().contains("200"));

        assertEquals(ActivityProfitInvoice.class.getName(), opened(fragment.mTitleInfo));
        assertEquals(ActivityProfitOrederDetail.class.getName(), opened(fragment.mProfitOrderDetaile));
        assertEquals(ActivityProfitDetail.class.getName(), opened(fragment.mProfitDetail));
    }

    @Test
    public void withdrawalOfTheBalanceIsMadeThenTheEmptiedBalanceIsRefused() throws Exception {
        open("tk-10001");
        fragment.mWithDraw.performClick();
        // The confirmation quotes the withdrawable balance shown on the tab, 350.00.
        assertEquals("当前可提现金额350.00元，确认提现吗？", alertText());
        clickAlertButton(0);
        // After confirming, the server moves the balance: readyToPayAmount becomes 0.00 and
        // waitForWithdrawAmount reads 500.00.
        await(() -> "0.00".equals(info().get("readyToPayAmount").getAsString()));
        assertEquals("500.00", info().get("waitForWithdrawAmount").getAsString());
        await(() -> host.getString(R.string.withdraw_success).equals(ShadowToast.getTextOfLatestToast()));
        // Again on the figure still shown: the server refuses, and no success shows (checked below).
        fragment.mWithDraw.performClick();
        // Confirmed like the first, so the request reaches the server with the stale figure.
        clickAlertButton(0);

        // Back on the tab (the tab host detaches and attaches it again) the figures load again.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // Seeing 0.00 on screen proves that the reattached fragment fetched its figures again.
        await(() -> "0.00".equals(fragment.mProfitOrderMoney.getText().toString()));
        // Exactly one toast so far: the refused second withdrawal showed none.
        assertEquals(1, ShadowToast.shownToastCount());
        fragment.mWithDraw.performClick();
        // With 0.00 now shown, the screen itself answers with insufficient funds.
        assertEquals(host.getString(R.string.insufficientfunds), alertText());
        clickAlertButton(0);
        // Only the first withdrawal was recorded; neither later attempt stored one.
        assertEquals(1, server.state().getAsJsonArray("withdrawals").size());
    }

    @Test
    public void withdrawalWithoutABankAccountLeadsToThePayInfoEditor() throws Exception {
        // Seller 10003 has no bank account on the server, so withdrawing asks for one first.
        open("tk-10003");
        fragment.mWithDraw.performClick();
        assertEquals(host.getString(R.string.cant_bind_bank), alertText());
        clickAlertButton(0);
        Intent edit = shadowOf(host).getNextStartedActivity();
        // The pay-info editor of the mine tab, handed the account to fill in.
        assertEquals("com.letv.alliance.android.client.mine.payinfo.edit.ActivityMinePayInfoEdit",
                edit.getComponent().getClassName());
        // The account handed over under "payinfo" is the signed-in seller's, identified by its
        // user name.
        assertEquals("Han Meimei", ((UnionAccount) edit.getSerializableExtra("payinfo")).getUserName());
    }
}
