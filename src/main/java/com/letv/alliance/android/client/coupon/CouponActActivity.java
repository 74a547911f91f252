/*
 * Shows the coupon acts in a RecyclerView and reacts to the presenter, the share dialogs, a
 * time-tick bus event and the detail screen's result. onCreate binds the views, creates the
 * presenter and registers on EventBus, then either shows a saved list or asks the presenter to
 * load one; the presenter answers through the CouponActContract.View methods. The list lives in
 * the CouponActAdapter built by showActs. The receive, tick and detail-result paths change those
 * Act objects in place and call notifyItemChanged so that bindItem redraws the row. A negative
 * syTime is a countdown that onTimeTick moves toward zero.
 */
package com.letv.alliance.android.client.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.Constants;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.event.TimeTickEvent;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.home.data.CommissionRule;
import com.letv.alliance.android.client.share.ShareDialog;
import com.letv.alliance.android.client.share.ShareListener;
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.alliance.android.client.web.WebViewDialog;
import com.letv.alliance.android.client.widget.QRCodeDialog;
import com.letv.lemall.lecube.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.letv.alliance.android.client.utils.UnionUtils;

public class CouponActActivity extends BaseActivity implements CouponActContract.View, ShareDialog.QRCodeListener, ShareListener<Act> {

    /**
     * Passed by the adapter's row click to CouponDetailActivity.start; onActivityResult only takes
     * results that carry this code.
     */
    public static final int REQUEST_CODE_ACT_DETAIL = 1;

    @BindView(R.id.rv_coupon_act)
    RecyclerView mRecyclerView;

    @BindView(R.id.btn_back)
    View mBtnBack;

    @BindView(R.id.tv_titlebar_title)
    TextView mTvTitle;

    @BindView(R.id.tv_titlebar_right)
    TextView mTvRight;

    @BindView(android.R.id.empty)
    View mViewEmpty;

    @BindView(R.id.error)
    View mViewError;

    @BindView(R.id.btn_error)
    View mBtnError;

    private static final String KEY_ACT_LIST = "act_list";

    CouponActContract.Presenter mPresenter;

    CouponActAdapter mAdapter;

    WebViewDialog mWebViewDialog;

    public static void start(Context context) {
        Intent starter = new Intent(context, CouponActActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_act);
        ButterKnife.bind(this);

        // The presenter must exist before initViews and the load below, because the error button
        // and the adapter both call it.
        mPresenter = new CouponActPresenter(this, this);

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated register from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();

        // A restored list is shown as is. A fresh start, or one that saved no list, asks the
        // presenter to load.
        if (savedInstanceState != null) {
            ArrayList<Act> acts = savedInstanceState.getParcelableArrayList(KEY_ACT_LIST);
            if (acts != null) {
                showActs(acts);
            } else {
                mPresenter.loadActs();
            }
        } else {
            mPresenter.loadActs();
        }
    }

    @Override
    protected String getPageId() {
        return "A5-6";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty list is saved. After an empty list, onCreate finds no key and loads
        // the list again.
        if (mAdapter != null && mAdapter.getActs() != null && mAdapter.getActs().size() > 0) {
            outState.putParcelableArrayList(KEY_ACT_LIST, mAdapter.getActs());
        }
    }

    private void initViews() {
        mTvTitle.setText(R.string.coupon);
        mTvRight.setText(R.string.coupon_bind);
        setClickListeners(mTvRight, mBtnBack, mBtnError);

        // A zero change duration makes each notifyItemChanged redraw the row at once, so the
        // tick-driven countdown updates without an item animation on every tick.
        mRecyclerView.getItemAnimator().setChangeDuration(0);

        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.height_rv_divider_coupon)
                .colorResId(R.color.gray_f0f0f0)
                .build();
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onViewClick(View v) {
        // Back finishes the screen, the title-bar right text opens the coupons web page for the
        // logged-in user id, and the error button retries the load.
        if (v == mBtnBack) {
            finish();
        } else if (v == mTvRight) {
            WebActivity.startPage(this,
                    Constants.URL.couponsUrl(UnionApp.getInstance().getLogin().getCookieUserId()),
                    getString(R.string.coupon_bind)
            );
        } else if (v == mBtnError) {
            mPresenter.loadActs();
        }
    }

    @Override
    public void showActs(ArrayList<Act> acts) {
        // Each call builds a new adapter over the given list, so the adapter replaced here drops
        // its rows; mAdapter is the list that saving, ticking and receiving all read.
        mAdapter = new CouponActAdapter(this, acts, this, mPresenter);
        mRecyclerView.setAdapter(mAdapter);

        updateEmptyState();
    }

    /**
     * The error view is always hidden here, and the empty view is shown when there is no adapter
     * or it has zero rows.
     */
    private void updateEmptyState() {
        mViewError.setVisibility(View.GONE);

        if (mAdapter == null || mAdapter.getItemCount() <= 0) {
            mViewEmpty.setVisibility(View.VISIBLE);
        } else {
            mViewEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 领取成功
     */
    @Override
    public void showReceiveSuccess(String actId, int receiveNum) {
        // mAdapter is read without a null check below, so this expects showActs to have run first.
        if (TextUtils.isEmpty(actId)) {
            return;
        }

        Toast.makeText(this, R.string.receive_coupon_success, Toast.LENGTH_SHORT).show();
        // Every act whose id matches is updated, so duplicate ids all get the new counts. For
        // example, getNum 2 with receiveNum 1 becomes 3, and todayGetNum and noUseNum grow by the
        // same 1.
        for (int i = 0; i < mAdapter.getActs().size(); i++) {
            Act act = mAdapter.getActs().get(i);
            if (actId.equals(act.getId())) {
                act.setGetNum(act.getGetNum() + receiveNum);
                // Setting -300 starts the countdown: onTimeTick adds 1 on each TimeTickEvent, so
                // the button stays disabled with a countdown text for 300 ticks until syTime
                // reaches 0.
                act.setSyTime(-300);
                act.setTodayGetNum(act.getTodayGetNum() + receiveNum);
                act.setNoUseNum(act.getNoUseNum() + receiveNum);
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void showCommissionRule(CommissionRule ruleInfo) {
        String rule = ruleInfo.getRule();
        // One WebViewDialog is created on first use and reused for later rule requests.
        if (mWebViewDialog == null) {
            mWebViewDialog = new WebViewDialog(this);
        }
        mWebViewDialog.showHtml("http://commission.example/", rule);
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        // Only an ApiException is handled: its message is toasted when non-empty, and the empty
        // state is refreshed, which also hides the error view.
        if (e instanceof ApiException) {
            if (!TextUtils.isEmpty(((ApiException) e).getMessage())) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            updateEmptyState();
        }
    }

    @Override
    public void showErrorView(Throwable e) {
        // This is the reverse of updateEmptyState: the error view shows, the empty view hides, and
        // the list adapter is left as it was.
        mViewError.setVisibility(View.VISIBLE);
        mViewEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onResult(final Act item) {
        // Called by the adapter's share button. The dialog gets this activity as QR code listener,
        // so a generated code comes back through onCodeGenerated.
        ShareDialog dialog = new ShareDialog(this, this, ShareDialog.Id.CouponLecodeAct,
                new ActShareContent(this, item));
        dialog.setQRCodeListener(this);
        dialog.showWithParams(item.getId(), item.getType(), ShareDialog.ShareType.QRCODE, ShareDialog.ShareType.COPY_LINK);
    }

    @Override
    public void onCodeGenerated(String qrCodeUrl) {
        new QRCodeDialog(this, this).showQRCode(qrCodeUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTick(TimeTickEvent event) {
        if (mAdapter != null && mAdapter.getActs() != null && mAdapter.getActs().size() > 0) {
            List<Act> acts = mAdapter.getActs();
            for (int i = 0; i < acts.size(); i++) {
                Act act = acts.get(i);
                int syTime = act.getSyTime();
                // Only rows still counting down change, each one step toward zero, for example
                // -300 to -299. Rows at 0 or above are left alone and are not redrawn; at 0,
                // bindItem shows the receive button again.
                if (syTime < 0) {
                    act.setSyTime(syTime + 1);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass; the detail screen's act is matched by id and four fields are
        // copied onto the shown act, so receive counts and a running countdown carry over.
        if (requestCode == REQUEST_CODE_ACT_DETAIL && resultCode == RESULT_OK && data != null) {
            Act result = data.getParcelableExtra("act");
            if (result != null && mAdapter != null && mAdapter.getActs() != null) {
                for (int i = 0; i < mAdapter.getActs().size(); i++) {
                    Act act = mAdapter.getActs().get(i);
                    if (result.getId().equals(act.getId())) {
                        act.setGetNum(result.getGetNum());
                        act.setTodayGetNum(result.getTodayGetNum());
                        act.setNoUseNum(result.getNoUseNum());
                        act.setSyTime(result.getSyTime());

                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here stops tick events from reaching an activity that is being destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Share content for one act, given to ShareDialog by onResult.
     */
    static class ActShareContent implements ShareDialog.ContentListener {
        final CouponActActivity activity;
        final Act item;

        ActShareContent(CouponActActivity activity, Act act) {
            this.activity = activity;
            this.item = act;
        }

        @Override
        public String getShareTitle() {
            return this.item.getTitle();
        }

        @Override
        public String getShareContent() {
            // The share content is the act's mobile picture URL, not a text body.
            return this.item.getPictureMobile();
        }

        @Override
        public String getShareUrl() {
            // The share link is the act's mobile URL with the cps_id query parameter set to a
            // fixed prefix followed by the logged-in user's id.
            return UnionUtils.setQueryParam(this.item.getUrlMobile(),
                    "cps_id",
                    "u_ljgg_app_" + UnionApp.getInstance().getLogin().getCookieUserId());
        }
    }
}
