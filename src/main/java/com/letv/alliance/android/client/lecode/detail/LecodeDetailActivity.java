/*
 * Shows one act's title, description, date range and picture, taken from the intent, above two
 * tabbed three-column grids of codes: unused (type 0) and used (type 1). A presenter loads both
 * grids and hands the results back through the view-contract callbacks. Each tab keeps its own
 * adapter and load-failed flag, so switching tabs restores that tab's list, empty view or error
 * view without a reload. Receiving a code updates the act's counters locally and starts a
 * countdown that EventBus TimeTickEvents advance. It also sets dataChanged, so finish returns the
 * updated act to the caller as RESULT_OK.
 */
package com.letv.alliance.android.client.lecode.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.event.TimeTickEvent;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.home.data.CommissionRule;
import com.letv.alliance.android.client.lecode.data.Lecode;
import com.letv.alliance.android.client.share.ShareDialog;
import com.letv.alliance.android.client.share.ShareListener;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.alliance.android.client.web.WebViewDialog;
import com.letv.alliance.android.client.widget.GridSpacingItemDecoration;
import com.letv.alliance.android.client.widget.NestedScrollView;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.letv.lemall.lecube.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LecodeDetailActivity extends BaseActivity implements LecodeDetailContract.View, ShareListener<Lecode>
{
    /**
     * Key for the Parcelable act, used both in the starting intent and in the result intent built
     * by finish.
     */
    public static final String EXTRA_ACT = "act";
    private static final String EXTRA_START_FROM_MINE = "start_from_mine";
    @BindView(R.id.rv_lecode_detail)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(android.R.id.empty)
    View mViewEmpty;
    @BindView(R.id.error)
    View mViewError;
    @BindView(R.id.btn_error)
    View mBtnError;
    @BindView(R.id.vg_lecode_detail_lecode_list)
    View mVgLecodeList;
    @BindView(R.id.nsv_lecode_detail)
    NestedScrollView mScrollView;
    @BindView(R.id.vg_lecode_detail_titlebar)
    ViewGroup mVgTitleBar;
    @BindView(R.id.vg_lecode_detail_bottom_bar)
    ViewGroup mVgBottomBar;

    @BindView(R.id.rg_lecode_detail)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_lecode_detail_unused)
    RadioButton mRbUnused;
    @BindView(R.id.rb_lecode_detail_used)
    RadioButton mRbUsed;
    @BindView(R.id.btn_back)
    View mBtnBack;
    @BindView(R.id.tv_titlebar_title)
    TextView mTvTitle;
    @BindView(R.id.tv_lecode_act_event_title)
    TextView mTvActTitle;
    @BindView(R.id.tv_item_lecode_act_time)
    TextView mTvActTime;
    @BindView(R.id.tv_lecode_detail_event_description)
    TextView mTvActDescription;
    @BindView(R.id.img_lecode_detail)
    ImageView mIvAct;
    @BindView(R.id.btn_lecode_detail_receive_lecode)
    Button mBtnReceive;
    @BindView(R.id.btn_lecode_detail_commission_rate)
    Button mBtnCommissionRate;

    /**
     * Changed in place by showReceivedCount and onTimeTick, and sent back to the caller by finish
     * when dataChanged is set.
     */
    Act act;
    LecodeDetailContract.Presenter presenter;
    /**
     * Each adapter stays null until its first successful load; showLecodes replaces it on every
     * refresh, and appendLecodes adds to its list.
     */
    LecodeAdapter unusedAdapter;
    LecodeAdapter usedAdapter;
    /** 标识未使用列表加载失败 */
    boolean unusedLoadFailed;
    /** 标识已使用列表加载失败 */
    boolean usedLoadFailed;
    WebViewDialog webViewDialog;
    /**
     * Set whenever the act's counters or countdown change, so finish knows to return the act.
     */
    boolean dataChanged = false;
    boolean fromMine = false;

    /**
     * The "act" literal matches EXTRA_ACT; the caller gets the possibly updated act back under
     * requestCode.
     */
    public static void start(Activity activity, Act act, int requestCode, boolean fromMine)
    {
        Intent intent = new Intent(activity, LecodeDetailActivity.class);
        intent.putExtra("act", act);
        intent.putExtra(EXTRA_START_FROM_MINE, fromMine);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecode_detail);
        // The check keeps registration from being attempted twice for the same instance.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        presenter = new LecodeDetailPresenter(this, this);
        // Views must be bound and act read from the intent before showActDetail, which uses both.
        ButterKnife.bind(this);
        act = getIntent().getParcelableExtra(EXTRA_ACT);
        fromMine = getIntent().getBooleanExtra(EXTRA_START_FROM_MINE, false);
        showActDetail();
    }

    @Override
    protected String getPageId()
    {
        return fromMine ? "A8-10": "A5-10";
    }

    private void showActDetail()
    {
        mTvTitle.setText(R.string.lecode_detail);
        mTvActTitle.setText(act.getTitle());
        mTvActDescription.setText(act.getDescription());
        // Keeps only the date part of a yyyy-MM-dd HH:mm:ss value, so the range shows whole days.
        String startTime = UnionUtils.reformatDate(act.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        String endTime = UnionUtils.reformatDate(act.getEndTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        String actTime = String.format(getString(R.string.time_hyphen), startTime, endTime);
        mTvActTime.setText(actTime);
        updateReceiveButton();
        Glide.with(mIvAct.getContext()).load(act.getPictureMobile()).dontAnimate().placeholder(R.drawable.placeholder_act_detail).into(
            mIvAct);
        setClickListeners(mBtnBack, mBtnReceive, mBtnCommissionRate, mBtnError);
        setupRecyclerView();
        // View positions are zero until the first layout pass, so the list height is computed in a
        // global-layout callback.
        ViewTreeObserver observer = mVgTitleBar.getRootView().getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // The listener is removed on its first call so layoutLecodeList runs once; API 16
                // renamed the removal method, hence the two branches.
                if (Build.VERSION.SDK_INT >= 16)
                {
                    mVgTitleBar.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else
                {
                    mVgTitleBar.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                layoutLecodeList();
            }
        });
    }

    private void updateReceiveButton()
    {
        // Worked example: with limit 5 and 5 taken today, count is 0 and the button is disabled.
        // With limit 5 and 2 taken, a syTime of 0 shows 3 as enabled, while a syTime of -300 shows
        // a 300-second countdown and stays disabled.
        int count = act.getLimitNumber() - act.getTodayGetNum();
        if (count <= 0 || UnionUtils.isActEnded(act))
        {
            mBtnReceive.setText(getString(R.string.request_receive));
            disableReceiveButton();
        }
        else
        {
            int time = act.getSyTime();
            if (time < 0)
            {
                // A negative syTime holds the seconds left to wait; negating it gives the positive
                // value the formatter expects.
                String text = UnionUtils.formatMinutesSeconds(0 - time, getString(R.string.pattern_receive_count_down));
                mBtnReceive.setText(text);
                disableReceiveButton();
            }
            else
            {
                String text = String.format(getString(R.string.request_receive_num), count);
                mBtnReceive.setText(text);
                mBtnReceive.setEnabled(true);
                mBtnReceive.setBackgroundColor(getResources().getColor(R.color.red_f05353));
            }
        }
    }

    private void disableReceiveButton()
    {
        mBtnReceive.setEnabled(false);
        mBtnReceive.setBackgroundColor(getResources().getColor(R.color.gray_cccccc));
    }

    private void setupRecyclerView()
    {
        // BOTH lets a pull-down refresh the current tab and a pull-up load the next page.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView)
            {
                int checkedId = mRadioGroup.getCheckedRadioButtonId();
                if (checkedId == R.id.rb_lecode_detail_unused)
                {
                    presenter.refreshLecodes(act.getId(), 0);
                }
                else if (checkedId == R.id.rb_lecode_detail_used)
                {
                    presenter.refreshLecodes(act.getId(), 0);
                    presenter.refreshLecodes(act.getId(), 1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView)
            {
                int checkedId = mRadioGroup.getCheckedRadioButtonId();
                if (checkedId == R.id.rb_lecode_detail_unused)
                {
                    presenter.loadLecodes(act.getId(), 0);
                }
                else if (checkedId == R.id.rb_lecode_detail_used)
                {
                    presenter.loadLecodes(act.getId(), 1);
                }
            }
        });
    }

    final void layoutLecodeList()
    {
        // The radio group's layout height must be an exact pixel size, since WRAP_CONTENT and
        // MATCH_PARENT are negative constants. Example: a title bar bottom at 150 plus a radio
        // group of 120 gives a top of 270, and with a bottom bar top of 1800 the list is 1530
        // pixels tall.
        int listTop = mVgTitleBar.getBottom() + mRadioGroup.getLayoutParams().height;
        int listBottom = mVgBottomBar.getTop();
        int listHeight = listBottom - listTop;
        setListHeight(listHeight);
        // Posted so the scroll-to-top runs after the resized list has been laid out.
        mScrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                mScrollView.scrollTo(0, 0);
            }
        });
        mScrollView.setChildRv(mRecyclerView);
    }

    private void setListHeight(int height)
    {
        ViewGroup.LayoutParams lp = mVgLecodeList.getLayoutParams();
        lp.height = height;
        mVgLecodeList.setLayoutParams(lp);
        // Three codes per row, used by both the spacing decoration and the grid manager so their
        // column counts agree.
        int lecodesInRow = 3;
        int lecodeSpacing = getResources().getDimensionPixelSize(R.dimen.spacing_lecode_grid);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(lecodesInRow, lecodeSpacing);
        GridLayoutManager manager = new GridLayoutManager(this, lecodesInRow);
        // The decoration is added only once, because this path runs only from the one-shot layout
        // callback.
        mRecyclerView.getRefreshableView().addItemDecoration(decoration);
        mRecyclerView.getRefreshableView().setLayoutManager(manager);

        // The listener must be set before the check() call below, so the initial selection
        // triggers the first load.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.rb_lecode_detail_unused)
                {
                    // A cached adapter is reattached as it is; the stored failure flag decides
                    // between the error view and the empty or non-empty list.
                    if (unusedAdapter != null)
                    {
                        mRecyclerView.getRefreshableView().setAdapter(unusedAdapter);
                        if (unusedLoadFailed)
                        {
                            mViewError.setVisibility(View.VISIBLE);
                        }
                        else if (unusedAdapter.getItemCount() > 0)
                        {
                            updateListVisibility(0);
                            mViewEmpty.setVisibility(View.GONE);
                        }
                        else
                        {
                            updateListVisibility(0);
                            mViewEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        // With no adapter yet, the grid is cleared so the other tab's codes don't
                        // stay visible, and a load is requested; showLecodes attaches the result
                        // later.
                        mRecyclerView.getRefreshableView().setAdapter(null);
                        presenter.refreshLecodes(act.getId(), 0);
                    }

                    if (fromMine)
                    {
                        trackPage("A8-10-1");
                    }
                    else
                    {
                        trackPage("A5-10-1");
                    }
                }
                else if (checkedId == R.id.rb_lecode_detail_used)
                {
                    if (usedAdapter != null)
                    {
                        mRecyclerView.getRefreshableView().setAdapter(usedAdapter);
                        if (usedLoadFailed)
                        {
                            mViewError.setVisibility(View.VISIBLE);
                        }
                        else if (usedAdapter.getItemCount() > 0)
                        {
                            updateListVisibility(1);
                            mViewEmpty.setVisibility(View.GONE);
                        }
                        else
                        {
                            updateListVisibility(1);
                            mViewEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        mRecyclerView.getRefreshableView().setAdapter(null);
                        presenter.refreshLecodes(act.getId(), 1);
                    }

                    if (fromMine)
                    {
                        trackPage("A8-10-2");
                    }
                    else
                    {
                        trackPage("A5-10-2");
                    }
                }
            }
        });
        // Checking the unused tab fires the listener above, which loads type 0 the first time.
        mRadioGroup.check(R.id.rb_lecode_detail_unused);
    }

    @Override
    protected void onViewClick(View view)
    {
        if (view == mBtnBack)
        {
            finish();
        }
        else if (view == mBtnReceive)
        {
            // The outcome comes back through showReceivedCount or onError.
            presenter.receiveLecode(act.getId(), act.getLecodeBatch());
            if (fromMine)
            {
                trackPage("A8-10-3");
            }
            else
            {
                trackPage("A5-10-3");
            }
        }
        else if (view == mBtnCommissionRate)
        {
            if (fromMine)
            {
                trackPage("A8-10-4");
            }
            else
            {
                trackPage("A5-10-4");
            }
            presenter.loadCommissionRule();
        }
        else if (view == mBtnError)
        {
            // Retries only the tab currently shown.
            if (mRbUnused.isChecked())
            {
                presenter.refreshLecodes(act.getId(), 0);
            }
            else
            {
                presenter.refreshLecodes(act.getId(), 1);
            }
        }
    }

    @Override
    public void showLecodes(int type, List<Lecode> lecodes)
    {
        // This hides the error view only when the loaded type's tab is checked.
        updateListVisibility(type);
        switch (type)
        {
            case 0:
                unusedLoadFailed = false;
                // Each refresh builds a fresh adapter from the new list instead of changing the
                // old one.
                unusedAdapter = new LecodeAdapter(0, lecodes, this);
                // The adapter is attached only if its tab is visible, so a background load of the
                // other type doesn't replace the shown grid.
                if (mRbUnused.isChecked())
                {
                    mRecyclerView.getRefreshableView().setAdapter(unusedAdapter);
                    if (unusedAdapter.getItemCount() > 0)
                    {
                        mViewEmpty.setVisibility(View.GONE);
                    }
                    else
                    {
                        mViewEmpty.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 1:
                usedLoadFailed = false;
                usedAdapter = new LecodeAdapter(1, lecodes, this);
                if (mRbUsed.isChecked())
                {
                    mRecyclerView.getRefreshableView().setAdapter(usedAdapter);
                    if (usedAdapter.getItemCount() > 0)
                    {
                        mViewEmpty.setVisibility(View.GONE);
                    }
                    else
                    {
                        mViewEmpty.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

    }

    @Override
    public void appendLecodes(int type, List<Lecode> lecodes)
    {
        // An empty page changes nothing, not even the failure flag.
        if (lecodes == null || lecodes.size() == 0)
        {
            return;
        }

        LecodeAdapter as = null;
        if (type == 0)
        {
            unusedLoadFailed = false;
            as = unusedAdapter;
        }
        else
        {
            usedLoadFailed = false;
            as = usedAdapter;
        }
        // Adds the page to the adapter's own list, then asks it to redraw.
        as.getLecodes().addAll(lecodes);
        as.notifyDataSetChanged();
    }

    @Override
    public void showReceivedCount(int count)
    {
        act.setTodayGetNum(act.getTodayGetNum() + count);
        act.setGetNum(act.getGetNum() + count);
        // Starts a 300-second wait; onTimeTick raises this by one per tick until it reaches 0 and
        // the button re-enables.
        act.setSyTime(-300);
        act.setNoUseNum(act.getNoUseNum() + count);
        dataChanged = true;
        updateReceiveButton();
        // Reloads the unused list so the newly received codes appear there.
        presenter.refreshLecodes(act.getId(), 0);
        Toast.makeText(this, R.string.receive_lecode_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCommissionRule(CommissionRule rule)
    {
        String html = rule.getRule();
        // The dialog is created on first use and reused afterward.
        if (webViewDialog == null)
        {
            webViewDialog = new WebViewDialog(this);
        }
        // The rule's HTML is shown in the dialog against a fixed base address.
        webViewDialog.showHtml("http://commission.shop.example/", html);
    }

    /**
     * Runs on the main thread because it updates the button. Nothing happens once syTime is 0 or
     * more; from -1 one tick reaches 0, and updateReceiveButton then shows the count again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTick(TimeTickEvent event)
    {
        int syTime = act.getSyTime();
        if (syTime < 0)
        {
            act.setSyTime(++syTime);
            dataChanged = true;
            updateReceiveButton();
        }
    }

    @Override
    public void showLoading()
    {
        showProgress();
    }

    @Override
    public void hideLoading()
    {
        hideProgress();
        // Ends the pull indicator, which stays visible until onRefreshComplete is called.
        if (mRecyclerView.isRefreshing())
        {
            mRecyclerView.onRefreshComplete();
        }
    }

    @Override
    public void onError(Throwable throwable)
    {
        // Only ApiException messages that are not empty are shown; all other errors are silent
        // here.
        if (throwable instanceof ApiException)
        {
            if (!TextUtils.isEmpty(((ApiException) throwable).getMessage()))
            {
                Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showError(int type, Throwable throwable)
    {
        // The failure flag is always stored, but the error view appears only if the failed type's
        // tab is checked; switching tabs later restores it from the flag.
        mRecyclerView.setVisibility(View.VISIBLE);
        switch (type)
        {
            case 0:
                unusedLoadFailed = true;
                if (mRbUnused.isChecked())
                {
                    mViewError.setVisibility(View.VISIBLE);
                }
                break;

            case 1:
                usedLoadFailed = true;
                if (mRbUsed.isChecked())
                {
                    mViewError.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Makes the grid visible and clears the error view only when the given type's tab is the one
     * shown.
     */
    final void updateListVisibility(int type)
    {
        mRecyclerView.setVisibility(View.VISIBLE);
        switch (type)
        {
            case 0:
                if (mRbUnused.isChecked())
                {
                    mViewError.setVisibility(View.GONE);
                }
                break;

            case 1:
                if (mRbUsed.isChecked())
                {
                    mViewError.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void onResult(final Lecode lecode)
    {
        if (fromMine)
        {
            trackPage("A8-10-5");
        }
        else
        {
            trackPage("A5-10-5");
        }

            // Opens the copy-code share dialog for the tapped code, with the title and code read
            // when the dialog asks for them.
            new ShareDialog(this, this, ShareDialog.Id.Code, new ShareDialog.CodeListener()
            {
                @Override
                public String getShareTitle()
                {
                    return act.getTitle();
                }

                @Override
                public String getShareContent()
                {
                    return act.getPictureMobile();
                }

                @Override
                public String getShareUrl()
                {
                    return "";
                }

                @Override
                public String getCode()
                {
                    return lecode.getCodeNumber();
                }
            }).showWithParams(act.getId(), act.getType(), ShareDialog.ShareType.COPY_CODE);
    }

    @Override
    public void finish()
    {
        // Without a change no result is set, so the caller gets the platform default
        // RESULT_CANCELED.
        if (dataChanged)
        {
            Intent data = new Intent();
            data.putExtra(EXTRA_ACT, act);
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering stops tick events from reaching a destroyed activity and its released
        // views.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }
}
