/*
 * Shows a user's profit details as a pull-to-refresh list and drives paging through a
 * ProfitDetailPresenter. onResume and pull-down ask for page one with a page size of 50, and
 * pull-up asks for the next page. The presenter's results come back through showProfitDetails or
 * onError. currentPage and loadingMore track the pending page request so that a failed pull-up can
 * be undone.
 */
package com.letv.alliance.android.client.profit.profitdetail;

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
import com.letv.alliance.android.client.profit.profitdetail.data.ProfitDetailBean;
import com.letv.alliance.android.client.profit.profitdetail.data.ProfitDetailRepository;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.letv.lemall.lecube.R;

import java.util.List;

public class ActivityProfitDetail extends BaseActivity implements View.OnClickListener,
        ProfitDetailContract.View, PullToRefreshBase.OnRefreshListener2<RecyclerView>{

    @BindView(R.id.btn_back) ImageButton mTitleBack;
    @BindView(R.id.tv_titlebar_title) TextView mTitle;
    @BindView(R.id.tv_titlebar_right) TextView mTitleInfo;

    @BindView(R.id.profit_detail_rc) PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.profit_detail_empty) TextView mEmpty;
    @BindView(R.id.profit_detail_error) View mError;
    @BindView(R.id.btn_error) Button mErrorBtn;

    private ProfitDetailPresenter presenter;
    /**
     * Filled in onCreate from the login's cookie user id, so the empty default is replaced before
     * any request.
     */
    private String userId = "";
    private ActvityProfitDetailAdapter adapter;
    /**
     * Paging starts at 1 and is reset to 1 on each full reload.
     */
    private int currentPage = 1;
    /**
     * True while the last request sent was a pull-up for the next page.
     */
    private boolean loadingMore = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profit_detail);
        ButterKnife.bind(this);
        userId = UnionApp.getInstance().getLogin().getCookieUserId();
        presenter = new ProfitDetailPresenter(this, this, ProfitDetailRepository.getInstance(UnionApp.getInstance().getCookieJar()));
    }

    @Override
    protected String getPageId() {
        return null;
    }

    /**
     * Each resume reloads page one and rebuilds the list adapter, so the list restarts from a
     * fresh first page after every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentPage = 1;
        loadingMore = false;
        presenter.loadDetails(userId, 1, 50);

        mTitle.setText(getString(R.string.profit_detail));
        mTitleBack.setVisibility(View.VISIBLE);
        mTitleInfo.setVisibility(View.GONE);
        mTitleBack.setOnClickListener(this);
        mErrorBtn.setOnClickListener(this);
        initRecyclerView();
    }

    public void initRecyclerView(){
        adapter = new ActvityProfitDetailAdapter(ActivityProfitDetail.this);
        mRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(ActivityProfitDetail.this));
        mRecyclerView.getRefreshableView().setAdapter(adapter);
        // BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(this);
    }

    /**
     * Only launches the given intent; the caller builds it.
     */
    public static void start(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void showProfitDetails(List<ProfitDetailBean> details) {
        adapter.setItems(details);
        adapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator after either kind of load.
        mRecyclerView.onRefreshComplete();
        // An empty result shows the empty hint, a filled one hides it; the list itself is still
        // set to the empty items.
        mEmpty.setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if(view == mTitleBack){
            finish();
        }else if(view == mErrorBtn){
            loadingMore = false;
            presenter.loadDetails(userId, 1, 50);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        currentPage = 1;
        loadingMore = false;
        presenter.loadDetails(userId, 1, 50);
    }

    /**
     * Example: after page 1, currentPage becomes 2 and page 2 of 50 items is requested, which the
     * presenter then appends.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        currentPage++;
        loadingMore = true;
        presenter.loadMoreDetails(userId, currentPage, 50);
    }

    @Override
    public void showLoading() {
        // Hides the error view before each load starts.
        mError.setVisibility(View.GONE);
        showProgress();
    }

    @Override
    public void hideLoading() {
        mError.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * A failed pull-up takes currentPage back, so the next pull-up asks for the same page: at 2 it
     * returns to 1, and the retry asks for 2 again.
     */
    @Override
    public void onError(Throwable e) {
        mError.setVisibility(View.VISIBLE);
        if (loadingMore) {
            currentPage--;
            loadingMore = false;
        }
        mRecyclerView.onRefreshComplete();
    }
}
