/*
 * Shows the user's coupons or lecodes in a two-tab pager, with unexpired entries on the left tab
 * and expired ones on the right; couponMode, read from the launch intent, picks which. onCreate
 * binds views, registers on EventBus, reads the mode, creates MineActPresent and asks it to load,
 * then initViews builds the pager adapter that showActs later fills. ActPagerAdapter owns both
 * page views, their row adapters and the two lists. onTimeTick counts those lists' syTime values
 * up, and onActivityResult patches their counters after a detail screen returns. EventBus
 * registration is dropped in onDestroy.
 */
package com.letv.alliance.android.client.mine.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.alliance.android.client.widget.PagerSlidingTabStrip;
import com.letv.lemall.lecube.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineActActivity extends BaseActivity implements MineActContract.View {

    /**
     * Matched in onActivityResult; it equals the 1 that MineActAdapter passes to the detail
     * screens' start methods.
     */
    public static final int REQUEST_ACT_DETAIL = 1;
    MineActContract.Presenter presenter;
    /**
     * True lists coupons, false lists lecodes; set once in onCreate and read by titles, tracking
     * ids, loading and row adapters.
     */
    boolean couponMode;

    @BindView(R.id.btn_back) View mBtnBack;
    @BindView(R.id.tv_titlebar_title) TextView mTvTitle;
    @BindView(R.id.tv_titlebar_right) TextView mTvRight;
    @BindView(R.id.tab_mine_act) PagerSlidingTabStrip mPagerTab;
    @BindView(R.id.pager_mine_act) ViewPager mViewPager;
    @BindView(R.id.error) View mViewError;
    @BindView(R.id.btn_error) View mBtnError;

    ActPagerAdapter pagerAdapter;

    /**
     * Intent extra key written by start and read back in onCreate, where a missing extra means
     * lecode mode.
     */
    private static final String EXTRA_COUPON_OR_LECODE = "coupon_or_lecode";

    /**
     * @param couponMode true 展示优惠券，false 展示乐码
     */
    public static void start(Context context, boolean couponMode) {
        Intent intent = new Intent(context, MineActActivity.class);
        intent.putExtra(EXTRA_COUPON_OR_LECODE, couponMode);
        context.startActivity(intent);
    }

    @Override protected String getPageId() {
        // The page id differs by mode so the two uses of this screen are reported separately.
        return couponMode ? "A8-7" : "A8-9";
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_act);
        ButterKnife.bind(this);
        // The check keeps a second registration of the same subscriber from being attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        couponMode = intent.getBooleanExtra(EXTRA_COUPON_OR_LECODE, false);
        // The presenter keeps this activity as its view and answers through showActs or onError.
        presenter = new MineActPresent(this);

        // 加载数据
        loadActs();
        // 绑定视图
        initViews();
    }

    /**
     * Runs on the main thread for each TimeTickEvent. Every act in either list whose syTime is
     * negative is raised by one, so -3 becomes -2, then -1, then 0, and stays there. Acts at zero
     * or above are left unchanged. Before showActs has supplied lists both fields are null and the
     * loops do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeTick(TimeTickEvent e) {
        if (pagerAdapter != null) {
            List<Act> acts = pagerAdapter.notOutOfDateActs;
            // The null test sits in the loop condition, so a missing list ends the loop before any
            // get call.
            for (int i = 0; acts != null && i < acts.size(); i++) {
                Act act = acts.get(i);
                int syTime = act.getSyTime();
                if (syTime < 0) {
                    act.setSyTime(++syTime);
                }
            }

            acts = pagerAdapter.outOfDateActs;
            for (int i = 0; acts != null && i < acts.size(); i++) {
                Act act = acts.get(i);
                int syTime = act.getSyTime();
                if (syTime < 0) {
                    act.setSyTime(++syTime);
                }
            }
        }
    }

    /**
     * Coupon mode asks for list type 2 and lecode mode for type 1; either response is split by end
     * time into both tabs.
     */
    private void loadActs() {
        if (couponMode) {
            presenter.loadOutOfDate();
        } else {
            presenter.loadNotOutOfDate();
        }
    }

    /**
     * Sets mode-specific title texts, routes the three clickable views to onViewClick, and
     * attaches the two-page adapter and tab strip to the pager.
     */
    public void initViews() {
        // title bar
        if (couponMode) {
            mTvTitle.setText(getString(R.string.mine_coupon));
            mTvRight.setText(R.string.coupon_bind);
        } else {
            mTvTitle.setText(getString(R.string.mine_lecode));
            mTvRight.setText(R.string.lecode_channel);
        }
        setClickListeners(mBtnBack, mTvRight, mBtnError);

        // pager
        pagerAdapter = new ActPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mPagerTab.setViewPager(mViewPager);
        // Only page selection is tracked; the scroll callbacks are left empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Position 0 is the unexpired tab; for example, selecting the right tab in coupon mode
            // reports "A8-7-2".
            @Override public void onPageSelected(int position) {
                if (position == 0) {
                    if (couponMode) {
                        trackPage("A8-7-1");
                    } else {
                        trackPage("A8-9-2");
                    }
                } else {
                    if (couponMode) {
                        trackPage("A8-7-2");
                    } else {
                        trackPage("A8-9-3");
                    }
                }
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The back button closes the screen, the title-bar right text opens a web page whose URL is
     * built from the login's cookie user id, and the error button repeats the load.
     */
    @Override protected void onViewClick(View v) {
        if (v == mBtnBack) {
            finish();
        } else if (v == mTvRight) {
            if (couponMode) {
                WebActivity.startPage(this, Constants.URL.couponsUrl(UnionApp.getInstance().getLogin().getCookieUserId()),
                        getString(R.string.coupon_bind));
            } else {
                WebActivity.startPage(this, Constants.URL.lemasUrl(UnionApp.getInstance().getLogin().getCookieUserId()),
                        getString(R.string.lecode_channel));
            }
        } else if (v == mBtnError) {
            loadActs();
        }
    }

    @Override public void showLoading() {
        showProgress();
    }

    @Override public void hideLoading() {
        hideProgress();
    }

    /**
     * Only an ApiException with a non-empty message produces a toast, but every error shows the
     * error view so its retry button can be reached.
     */
    @Override public void onError(Throwable e) {
        if (e instanceof ApiException && !TextUtils.isEmpty((e).getMessage())) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        mViewError.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the error view left by an earlier failure before handing both lists to the pager
     * adapter.
     */
    @Override public void showActs(List<Act> notOutOfDateActs, List<Act> outOfDateActs) {
        mViewError.setVisibility(View.GONE);
        pagerAdapter.setActs(notOutOfDateActs, outOfDateActs);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from a detail screen started with REQUEST_ACT_DETAIL carries an
        // updated act.
        if (requestCode == REQUEST_ACT_DETAIL && resultCode == RESULT_OK) {
            Act act = data.getParcelableExtra("act");
            if (act != null && pagerAdapter != null) {
                pagerAdapter.updateAct(act);
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Pager with exactly two fixed pages. Each page view is inflated once and cached in a field.
     * instantiateItem adds the cached view to the container and destroyItem removes it, so
     * scrolling away and back reuses the same view, its list and its adapter.
     */
    class ActPagerAdapter extends PagerAdapter {

        View leftPage;
        View rightPage;
        View leftEmptyView;
        View rightEmptyView;
        RecyclerView leftList;
        RecyclerView rightList;
        MineActAdapter leftAdapter;
        MineActAdapter rightAdapter;
        List<Act> notOutOfDateActs;
        List<Act> outOfDateActs;

        @Override public Object instantiateItem(ViewGroup container, int position) {
            View page;
            // Position 0 builds the unexpired page; any other position builds the expired page.
            if (position == 0) {
                page = createLeftPage(container);
            } else {
                page = createRightPage(container);
            }

            container.addView(page);
            return page;
        }

        /**
         * Inflation and list setup happen only on the first call; later calls return the cached
         * leftPage.
         */
        public View createLeftPage(ViewGroup container) {
            if (leftList == null) {
                leftPage = LayoutInflater.from(MineActActivity.this).inflate(R.layout.page_mine_act_left, container, false);
                leftList = (RecyclerView) leftPage.findViewById(R.id.rv_mine_act_left);
                leftEmptyView = leftPage.findViewById(android.R.id.empty);

                leftList.setLayoutManager(new LinearLayoutManager(MineActActivity.this, LinearLayoutManager.VERTICAL, false));
                leftList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(MineActActivity.this)
                        .sizeResId(R.dimen.height_rv_divider_lecode)
                        .colorResId(R.color.gray_f0f0f0)
                        .build());
                // The adapter starts with a null list, which getItemCount reports as zero rows
                // until setActs supplies one; false marks it as the left list for click tracking.
                leftAdapter = new MineActAdapter(MineActActivity.this, null, couponMode, false);
                leftList.setAdapter(leftAdapter);
            }

            return leftPage;
        }

        public View createRightPage(ViewGroup container) {
            if (rightPage == null) {
                rightPage = LayoutInflater.from(MineActActivity.this).inflate(R.layout.page_mine_act_right, container, false);
                rightList = (RecyclerView) rightPage.findViewById(R.id.rv_mine_act_right);
                rightEmptyView = rightPage.findViewById(android.R.id.empty);

                rightList.setLayoutManager(new LinearLayoutManager(MineActActivity.this, LinearLayoutManager.VERTICAL, false));
                rightList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(MineActActivity.this)
                        .sizeResId(R.dimen.height_rv_divider_lecode)
                        .colorResId(R.color.gray_f0f0f0)
                        .build());
                // True marks this adapter as the right list, which changes the widget ids reported
                // on row clicks.
                rightAdapter = new MineActAdapter(MineActActivity.this, null, couponMode, true);
                rightList.setAdapter(rightAdapter);
            }

            return rightPage;
        }

        /**
         * Keeps both lists for onTimeTick and updateAct. A page whose adapter already exists gets
         * its list, a full refresh, and its empty view shown when the list has no items or hidden
         * otherwise.
         */
        public void setActs(List<Act> notOutOfDateActs, List<Act> outOfDateActs) {
            this.notOutOfDateActs = notOutOfDateActs;
            this.outOfDateActs = outOfDateActs;

            if (leftAdapter != null) {
                leftAdapter.setActs(notOutOfDateActs);
                leftAdapter.notifyDataSetChanged();
                if (leftAdapter.getItemCount() > 0) {
                    leftEmptyView.setVisibility(View.GONE);
                } else {
                    leftEmptyView.setVisibility(View.VISIBLE);
                }
            }
            if (rightAdapter != null) {
                rightAdapter.setActs(outOfDateActs);
                rightAdapter.notifyDataSetChanged();
                if (rightAdapter.getItemCount() > 0) {
                    rightEmptyView.setVisibility(View.GONE);
                } else {
                    rightEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Each entry in either list whose id equals the returned act's id gets four counters
         * copied from it, and that list's adapter refreshes. Other fields keep their loaded
         * values, and duplicate ids are all updated.
         */
        public void updateAct(Act act) {
            for (int i = 0; notOutOfDateActs != null && i < notOutOfDateActs.size(); i++) {
                Act a = notOutOfDateActs.get(i);
                if (act.getId().equals(a.getId())) {
                    // 只更新几个变化属性
                    a.setGetNum(act.getGetNum());
                    a.setSyTime(act.getSyTime());
                    a.setTodayGetNum(act.getTodayGetNum());
                    a.setNoUseNum(act.getNoUseNum());

                    leftAdapter.notifyDataSetChanged();
                }
            }

            for (int i = 0; outOfDateActs != null && i < outOfDateActs.size(); i++) {
                Act a = outOfDateActs.get(i);
                if (act.getId().equals(a.getId())) {
                    a.setGetNum(act.getGetNum());
                    a.setSyTime(act.getSyTime());
                    a.setTodayGetNum(act.getTodayGetNum());
                    a.setNoUseNum(act.getNoUseNum());

                    rightAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override public int getCount() {
            // Always two tabs: unexpired and expired.
            return 2;
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, since instantiateItem returns the page view itself.
            return view == object;
        }

        @Override public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.not_out_of_date) : getString(R.string.out_of_date);
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
