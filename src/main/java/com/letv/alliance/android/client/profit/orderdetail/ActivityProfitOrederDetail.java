/*
 * Shows a user's orders in a pull-to-refresh list that pages 50 rows at a time. The activity is
 * the view for OrderDetailPresenter: it asks for page 1 on resume, on pull-down and from the error
 * button, and for the next page on pull-up. On success the presenter hands showOrderDetails the
 * whole list fetched so far. pageIndex and loadingMore carry the paging state from a pull-up
 * request to its reply, so that onError can undo a failed pull-up.
 */
package com.letv.alliance.android.client.profit.orderdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.profit.orderdetail.data.OrderDetailBean;
import com.letv.alliance.android.client.profit.orderdetail.data.OrderDetailRepository;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.letv.lemall.lecube.R;

import java.util.List;

public class ActivityProfitOrederDetail extends BaseActivity implements View.OnClickListener, OrderDetailContract.View, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    @BindView(R.id.btn_back)
    ImageButton mTitelBack;
    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;
    @BindView(R.id.tv_titlebar_right)
    TextView mTitleInfo;
    @BindView(R.id.profit_order_rc)
    PullToRefreshRecyclerView mProfitOderRc;
    @BindView(R.id.order_detail_empty)
    TextView mEmpty;
    @BindView(R.id.order_detail_error)
    View mError;
    @BindView(R.id.btn_error)
    Button mErrorBtn;
    private ActivityProfitOrederDetailAdapter adapter;
    private OrderDetailPresenter presenter;
    private String userId = "";
    /**
     * Page last requested, counted from 1.
     */
    private int pageIndex = 1;
    /**
     * True while the last request sent was a pull-up for the next page.
     */
    private boolean loadingMore = false;

    @Override
    protected String getPageId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_oreder_detail);
        ButterKnife.bind(this);
        // The presenter gets this activity both as its Context and as its view.
        presenter = new OrderDetailPresenter(this, this, OrderDetailRepository.getInstance(UnionApp.getInstance().getCookieJar()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // userId is read again on each resume, and the list starts over at page 1.
        userId = UnionApp.getInstance().getLogin().getCookieUserId();
        pageIndex = 1;
        presenter.loadOrderDetail(userId, 1, 50);
        mTitelBack.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.order_detail));
        mTitleInfo.setVisibility(View.GONE);
        mTitelBack.setOnClickListener(this);
        mErrorBtn.setOnClickListener(this);
        // Each resume builds a new, empty adapter; showOrderDetails depends on the adapter made
        // here.
        setupRecyclerView();
    }

    /**
     * Starts whatever the given intent names; the caller builds the intent.
     */
    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void showOrderDetails(List<OrderDetailBean> orderDetaillist) {
        adapter.setOrders(orderDetaillist);
        adapter.notifyDataSetChanged();
        mProfitOderRc.onRefreshComplete();
        loadingMore = false;
        // An empty result shows the empty-state text, a filled one hides it.
        mEmpty.setVisibility(orderDetaillist.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setupRecyclerView() {
        adapter = new ActivityProfitOrederDetailAdapter(this);
        mProfitOderRc.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
        mProfitOderRc.getRefreshableView().setAdapter(adapter);
        // Mode BOTH enables pull-down and pull-up, which arrive at the two onPull methods below.
        mProfitOderRc.setMode(PullToRefreshBase.Mode.BOTH);
        mProfitOderRc.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTitelBack) {
            finish();
        } else if (v == mErrorBtn) {
            // Retries by loading the first page again.
            presenter.loadOrderDetail(userId, 1, 50);
        }
    }

    @Override
    public void showLoading() {
        mError.setVisibility(View.GONE);
        showProgress();
    }

    @Override
    public void hideLoading() {
        mError.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        mError.setVisibility(View.VISIBLE);
        // A failed pull-up takes back its page step, so the next pull-up asks for the same page:
        // at pageIndex 2 a pull-up sets 3, the error returns it to 2, and the next pull-up
        // requests 3 again.
        if (loadingMore) {
            pageIndex--;
            loadingMore = false;
        }
        // Ends the refresh indicator whether the failed request came from a pull-down or a
        // pull-up.
        mProfitOderRc.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        pageIndex = 1;
        presenter.loadOrderDetail(userId, pageIndex, 50);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        pageIndex++;
        // loadingMore is set before the request so onError can tell a failed pull-up from a failed
        // reload.
        loadingMore = true;
        presenter.loadMoreOrderDetail(userId, pageIndex, 50);
    }
}
