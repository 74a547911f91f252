/*
 * Shows one coupon activity (an Act passed in through the intent) and lets the user receive
 * coupons, view a commission rule and browse their coupons in three tabs. The tabs map to type 0
 * (unbound), 1 (bound) and 2 (used), and this type number is what the Activity passes to the
 * presenter and gets back in showCoupons, appendCoupons and showLoadError. Each type keeps its own
 * adapter and load-failed flag, so switching tabs reuses loaded data instead of fetching it again.
 * A receive-button countdown is kept in the act's syTime and advanced by TimeTickEvents from
 * EventBus. When the act changes, finish returns the updated act to the caller.
 */
package com.letv.alliance.android.client.coupon.detail;

import android.app.Activity;
import android.content.Intent;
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
import android.os.Build;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.coupon.data.Coupon;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.event.TimeTickEvent;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.home.data.CommissionRule;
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

/**
 * Acts as the contract view for the presenter and as the ShareListener that CouponAdapter calls
 * back with a chosen coupon.
 */
public class CouponDetailActivity extends BaseActivity implements CouponDetailContract.View, ShareListener<Coupon> {
  public static final String EXTRA_ACT = "act";
  private static final String EXTRA_START_FROM_MINE = "start_from_mine";

  @BindView(R.id.rv_coupon_detail)
  PullToRefreshRecyclerView mRecyclerView;
  @BindView(android.R.id.empty)
  View mViewEmpty;
  @BindView(R.id.error)
  View mViewError;
  @BindView(R.id.btn_error)
  View mBtnError;
  @BindView(R.id.vg_coupon_detail_coupon_list)
  View mVgCouponList;
  @BindView(R.id.nsv_coupon_detail)
  NestedScrollView mScrollView;
  @BindView(R.id.vg_coupon_detail_titlebar)
  ViewGroup mVgTitleBar;
  @BindView(R.id.vg_coupon_detail_bottom_bar)
  ViewGroup mVgBottomBar;
  @BindView(R.id.rg_coupon_detail)
  RadioGroup mRadioGroup;
  @BindView(R.id.rb_coupon_detail_unbound)
  RadioButton mRbUnbound;
  @BindView(R.id.rb_coupon_detail_bound)
  RadioButton mRbBound;
  @BindView(R.id.rb_coupon_detail_used)
  RadioButton mRbUsed;
  @BindView(R.id.btn_back)
  View mBtnBack;
  @BindView(R.id.tv_titlebar_title)
  TextView mTvTitle;
  @BindView(R.id.tv_coupon_detail_act_title)
  TextView mTvActTitle;
  @BindView(R.id.tv_coupon_act_time)
  TextView mTvActTime;
  @BindView(R.id.tv_coupon_detail_event_description)
  TextView mTvActDescription;
  @BindView(R.id.img_coupon_detail)
  ImageView mIvAct;
  @BindView(R.id.btn_coupon_detail_receive_coupon)
  Button mBtnReceive;
  @BindView(R.id.btn_coupon_detail_commission)
  Button mBtnCommission;

  /**
   * A null adapter means that type has not loaded yet. The tab listener fetches it on first
   * selection.
   */
  CouponAdapter unboundAdapter;
  CouponAdapter boundAdapter;
  CouponAdapter usedAdapter;
  WebViewDialog commissionDialog;
  CouponDetailContract.Presenter presenter;
  Act act;
  /**
   * Each flag records whether the last load of its type failed, so the error view can be restored
   * when the user returns to that tab.
   */
  boolean unboundLoadFailed;
  boolean boundLoadFailed;
  boolean usedLoadFailed;
  /**
   * Set whenever act is changed locally; finish only returns a result when this is true.
   */
  boolean dataChanged = false;
  boolean fromMine = false;

  /**
   * The request code comes back to the caller with the updated act only if this screen changed it.
   */
  public static void start(Activity activity, Act act, int request, boolean fromMine) {
    Intent intent = new Intent(activity, CouponDetailActivity.class);
    intent.putExtra(EXTRA_ACT, act);
    intent.putExtra(EXTRA_START_FROM_MINE, fromMine);
    activity.startActivityForResult(intent, request);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coupon_detail);
    // EventBus fails when an object is registered twice, so registration is guarded. onDestroy
    // undoes it with the same check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    presenter = new CouponDetailPresenter(this, this);
    // Views must be bound, and act read from the intent, before showActInfo, because it reads
    // both.
    ButterKnife.bind(this);
    act = getIntent().getParcelableExtra(EXTRA_ACT);
    fromMine = getIntent().getBooleanExtra(EXTRA_START_FROM_MINE, false);

    showActInfo();
  }

  @Override
  protected String getPageId() {
    // Chooses the tracking page id by entry point. The same fromMine split is used for every
    // trackPage call below.
    return fromMine ? "A8-8" : "A5-7";
  }

  private void showActInfo() {
    mTvTitle.setText(R.string.coupon_detail);
    mTvActTitle.setText(act.getTitle());
    mTvActDescription.setText(act.getDescription());
    // yyyy-MM-dd HH:mm:ss 转换成 yyyy-MM-dd
    String createTime = UnionUtils.reformatDate(act.getCreateTime(), "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd");
    String endTime = UnionUtils.reformatDate(act.getEndTime(), "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd");
    String time = String.format(getString(R.string.time_hyphen), createTime, endTime);
    mTvActTime.setText(time);
    updateReceiveButton();
    Glide.with(mIvAct.getContext())
        .load(act.getPictureMobile())
        .dontAnimate()
        .placeholder(R.drawable.placeholder_act_detail)
        .into(mIvAct);
    setClickListeners(mBtnBack, mBtnReceive, mBtnCommission, mBtnError);

    // The pull-to-refresh listener is attached before the list is laid out, but it only fires once
    // the user pulls.
    setupRefresh();
    // The list height depends on the laid out title and bottom bars
    mVgTitleBar.getRootView()
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              // The listener removes itself on the first layout pass so layoutCouponList, which
              // adds an item decoration and a checked listener, runs only once.
              mVgTitleBar.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
              mVgTitleBar.getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            layoutCouponList();
          }
        });
  }

  private void updateReceiveButton() {
    // Example: a limit of 5 with 5 already received today gives remain 0, so the button shows the
    // plain label and is disabled, whatever syTime is.
    int remain = act.getLimitNumber() - act.getTodayGetNum();
    if (remain > 0 && !UnionUtils.isActEnded(act)) {
      int syTime = act.getSyTime();
      // A negative syTime is the count down in seconds until the next receive
      if (syTime < 0) {
        // The seconds are negated to a positive count before formatting. For example, a syTime of
        // -300 formats 300 seconds into the countdown pattern.
        String format = UnionUtils.formatMinutesSeconds(-syTime, getString(R.string.pattern_receive_count_down));
        mBtnReceive.setText(format);
        disableReceiveButton();
      } else {
        String format = String.format(getString(R.string.request_receive_num), remain);
        mBtnReceive.setText(format);
        mBtnReceive.setEnabled(true);
        mBtnReceive.setBackgroundColor(getResources().getColor(R.color.red_f05353));
      }
    } else {
      mBtnReceive.setText(getString(R.string.request_receive));
      disableReceiveButton();
    }
  }

  private void disableReceiveButton() {
    mBtnReceive.setEnabled(false);
    mBtnReceive.setBackgroundColor(getResources().getColor(R.color.gray_cccccc));
  }

  private void setupRefresh() {
    mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
    mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull-down reloads the first page of whichever tab is checked. A pull-up asks the
        // presenter for the next page of the same type.
        int checkedId = mRadioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_coupon_detail_unbound) {
          presenter.loadCoupons(act.getId(), 0);
        } else if (checkedId == R.id.rb_coupon_detail_bound) {
          presenter.loadCoupons(act.getId(), 1);
        } else if (checkedId == R.id.rb_coupon_detail_used) {
          presenter.loadCoupons(act.getId(), 2);
        }
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        int checkedId = mRadioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rb_coupon_detail_unbound) {
          presenter.loadMoreCoupons(act.getId(), 0);
        } else if (checkedId == R.id.rb_coupon_detail_bound) {
          presenter.loadMoreCoupons(act.getId(), 1);
        } else if (checkedId == R.id.rb_coupon_detail_used) {
          presenter.loadMoreCoupons(act.getId(), 2);
        }
      }
    });
  }

  final void layoutCouponList() {
    // The list fills the space between the title bar plus the tab strip and the bottom bar. For
    // example, a title bottom of 150, a tab height of 120 and a bottom-bar top of 1800 give 1530
    // pixels. The tab strip height comes from its layout params, so it must be a fixed size and
    // not wrap_content.
    int top = mVgTitleBar.getBottom() + mRadioGroup.getLayoutParams().height;
    int bottom = mVgBottomBar.getTop();
    int height = bottom - top;
    setupCouponList(height);
    // The scroll reset is posted so it runs after the new list height has been laid out.
    mScrollView.post(new Runnable() {
      @Override
      public void run() {
        mScrollView.scrollTo(0, 0);
      }
    });
    mScrollView.setChildRv(mRecyclerView);
  }

  private void setupCouponList(int height) {
    ViewGroup.LayoutParams params = mVgCouponList.getLayoutParams();
    params.height = height;
    mVgCouponList.setLayoutParams(params);
    // Three columns, with spacing between cells handled by the item decoration.
    int spanCount = 3;
    int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_coupon_grid);
    GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(spanCount, spacing);
    GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
    mRecyclerView.getRefreshableView().addItemDecoration(itemDecoration);
    mRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_coupon_detail_unbound) {
          if (fromMine) {
            trackPage("A8-8-1");
          } else {
            trackPage("A5-7-1");
          }
          // A cached adapter is shown at once, and the error or empty view is restored from the
          // stored flag and item count without a new request.
          if (unboundAdapter != null) {
            mRecyclerView.getRefreshableView().setAdapter(unboundAdapter);
            if (unboundLoadFailed) {
              mViewError.setVisibility(View.VISIBLE);
            } else {
              if (unboundAdapter.getItemCount() > 0) {
                updateErrorView(0);
                mViewEmpty.setVisibility(View.GONE);
              } else {
                updateErrorView(0);
                mViewEmpty.setVisibility(View.VISIBLE);
              }
            }
          } else {
            // Clearing the adapter keeps the previous tab's coupons from showing while this type
            // loads.
            mRecyclerView.getRefreshableView().setAdapter(null);
            presenter.loadCoupons(act.getId(), 0);
          }
        } else if (checkedId == R.id.rb_coupon_detail_bound) {
          if (fromMine) {
            trackPage("A8-8-2");
          } else {
            trackPage("A5-7-2");
          }
          if (boundAdapter != null) {
            mRecyclerView.getRefreshableView().setAdapter(boundAdapter);
            if (boundLoadFailed) {
              mViewError.setVisibility(View.VISIBLE);
            } else {
              if (boundAdapter.getItemCount() > 0) {
                mViewEmpty.setVisibility(View.GONE);
                updateErrorView(1);
              } else {
                mViewEmpty.setVisibility(View.VISIBLE);
                updateErrorView(1);
              }
            }
          } else {
            mRecyclerView.getRefreshableView().setAdapter(null);
            presenter.loadCoupons(act.getId(), 1);
          }
        } else if (checkedId == R.id.rb_coupon_detail_used) {
          if (fromMine) {
            trackPage("A8-8-3");
          } else {
            trackPage("A5-7-3");
          }
          if (usedAdapter != null) {
            mRecyclerView.getRefreshableView().setAdapter(usedAdapter);
            if (usedLoadFailed) {
              mViewError.setVisibility(View.VISIBLE);
            } else {
              if (usedAdapter.getItemCount() > 0) {
                mViewEmpty.setVisibility(View.GONE);
                updateErrorView(2);
              } else {
                mViewEmpty.setVisibility(View.VISIBLE);
                updateErrorView(2);
              }
            }
          } else {
            mRecyclerView.getRefreshableView().setAdapter(null);
            presenter.loadCoupons(act.getId(), 2);
          }
        }
      }
    });
    // Checking the first tab after the listener is attached means that, if this changes the
    // selection, the listener runs and requests type 0.
    mRadioGroup.check(R.id.rb_coupon_detail_unbound);
  }

  @Override
  protected void onViewClick(View view) {
    if (view == mBtnBack) {
      finish();
    } else if (view == mBtnReceive) {
      if (fromMine) {
        trackPage("A8-8-4");
      } else {
        trackPage("A5-7-4");
      }
      presenter.receiveCoupon(act.getId());
    } else if (view == mBtnCommission) {
      if (fromMine) {
        trackPage("A8-8-5");
      } else {
        trackPage("A5-7-5");
      }
      presenter.loadCommissionRule();
    } else if (view == mBtnError) {
      // Retries only the checked tab's type, because the error view is shared by all three tabs.
      if (mRbUnbound.isChecked()) {
        presenter.loadCoupons(act.getId(), 0);
      } else if (mRbBound.isChecked()) {
        presenter.loadCoupons(act.getId(), 1);
      } else if (mRbUsed.isChecked()) {
        presenter.loadCoupons(act.getId(), 2);
      }
    }
  }

  @Override
  public void showCoupons(int type, List<Coupon> coupons) {
    // Each successful load builds a fresh adapter, which replaces any earlier pages for that type.
    // It is only attached when its tab is still checked, so a late reply for another tab is cached
    // but not shown.
    updateErrorView(type);
    switch (type) {
      case 0:
        unboundLoadFailed = false;
        unboundAdapter = new CouponAdapter(0, coupons, this);
        if (mRbUnbound.isChecked()) {
          mRecyclerView.getRefreshableView().setAdapter(unboundAdapter);
          updateEmptyView(unboundAdapter);
        }
        break;
      case 1:
        boundLoadFailed = false;
        boundAdapter = new CouponAdapter(1, coupons, this);
        if (mRbBound.isChecked()) {
          mRecyclerView.getRefreshableView().setAdapter(boundAdapter);
          updateEmptyView(boundAdapter);
        }
        break;
      case 2:
        usedLoadFailed = false;
        usedAdapter = new CouponAdapter(2, coupons, this);
        if (mRbUsed.isChecked()) {
          mRecyclerView.getRefreshableView().setAdapter(usedAdapter);
          updateEmptyView(usedAdapter);
        }
        break;
    }
  }

  private void updateEmptyView(RecyclerView.Adapter adapter) {
    if (adapter.getItemCount() > 0) {
      mViewEmpty.setVisibility(View.GONE);
    } else {
      mViewEmpty.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void appendCoupons(int type, List<Coupon> coupons) {
    // An empty page adds nothing and leaves the failed flag as it was.
    if (coupons == null || coupons.size() == 0) return;
    CouponAdapter adapter;
    if (type == 0) {
      unboundLoadFailed = false;
      adapter = unboundAdapter;
    } else if (type == 1) {
      boundLoadFailed = false;
      adapter = boundAdapter;
    } else {
      usedLoadFailed = false;
      adapter = usedAdapter;
    }
    // The new page is added to the adapter's own list and the whole adapter is then refreshed. A
    // type other than 0 or 1 is treated as 2.
    adapter.getCoupons().addAll(coupons);
    adapter.notifyDataSetChanged();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTimeTick(TimeTickEvent event) {
    int syTime = act.getSyTime();
    // Only a running countdown is advanced. Each tick adds one until syTime reaches 0, at which
    // point updateReceiveButton enables the button again if there is still quota left.
    if (syTime < 0) {
      act.setSyTime(++syTime);
      dataChanged = true;
      updateReceiveButton();
    }
  }

  @Override
  public void showLoading() {
    showProgress();
  }

  @Override
  public void hideLoading() {
    hideProgress();
    // Ends the pull-to-refresh indicator along with the progress view.
    if (mRecyclerView.isRefreshing()) {
      mRecyclerView.onRefreshComplete();
    }
  }

  @Override
  public void onError(Throwable e) {
    // Only API errors that carry a message are shown. Other failures are not reported here.
    if (e instanceof ApiException && !TextUtils.isEmpty(e.getMessage())) {
      Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void showLoadError(int type, Throwable e) {
    // The flag is always stored, but the shared error view is shown only if the failed type's tab
    // is still checked.
    mRecyclerView.setVisibility(View.VISIBLE);
    switch (type) {
      case 0:
        unboundLoadFailed = true;
        if (mRbUnbound.isChecked()) {
          mViewError.setVisibility(View.VISIBLE);
        }
        break;
      case 1:
        boundLoadFailed = true;
        if (mRbBound.isChecked()) {
          mViewError.setVisibility(View.VISIBLE);
        }
        break;
      case 2:
        usedLoadFailed = true;
        if (mRbUsed.isChecked()) {
          mViewError.setVisibility(View.VISIBLE);
        }
        break;
    }
  }

  /**
   * Hides the shared error view only when the given type is the checked tab, so a reply for a
   * background tab cannot hide the current tab's error.
   */
  final void updateErrorView(int type) {
    mRecyclerView.setVisibility(View.VISIBLE);
    switch (type) {
      case 0:
        if (mRbUnbound.isChecked()) {
          mViewError.setVisibility(View.GONE);
        }
        break;
      case 1:
        if (mRbBound.isChecked()) {
          mViewError.setVisibility(View.GONE);
        }
        break;
      case 2:
        if (mRbUsed.isChecked()) {
          mViewError.setVisibility(View.GONE);
        }
        break;
    }
  }

  @Override
  public void showReceivedCount(int count) {
    // The counters are updated locally to match the receive, without waiting for the act to be
    // reloaded.
    act.setGetNum(act.getGetNum() + count);
    act.setTodayGetNum(act.getTodayGetNum() + count);
    act.setNoUseNum(act.getNoUseNum() + count);
    // Starts a 300-step countdown that onTimeTick moves back toward zero, so the button is
    // disabled right after a receive.
    act.setSyTime(-300);
    dataChanged = true;
    updateReceiveButton();
    // Reloads the unbound list because newly received coupons start as unbound.
    presenter.loadCoupons(act.getId(), 0);
    Toast.makeText(this, R.string.receive_coupon_success, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void showCommissionRule(CommissionRule commissionRule) {
    String htmlBody = commissionRule.getRule();
    // The dialog is created once and reused for later commission requests.
    if (commissionDialog == null) {
      commissionDialog = new WebViewDialog(this);
    }
    commissionDialog.showHtml("http://commission.example/", htmlBody);
  }

  @Override
  public void onResult(final Coupon coupon) {
    if (fromMine) {
      trackPage("A8-8-6");
    } else {
      trackPage("A5-7-6");
    }
    // Opens a share dialog in copy-code mode using the chosen coupon's card number. The content
    // slot gets the act's mobile picture, and the share URL is empty.
    new ShareDialog(this, this, ShareDialog.Id.Code, new ShareDialog.CodeListener() {
      @Override
      public String getShareTitle() {
        return act.getTitle();
      }

      @Override
      public String getShareContent() {
        return act.getPictureMobile();
      }

      @Override
      public String getShareUrl() {
        return "";
      }

      @Override
      public String getCode() {
        return coupon.getCardNo();
      }
    }).showWithParams(act.getId(), act.getType(), ShareDialog.ShareType.COPY_CODE);
  }

  @Override
  public void finish() {
    // A result is set only if act changed, so callers must treat a missing result as "no change".
    if (dataChanged) {
      Intent intent = new Intent();
      intent.putExtra(EXTRA_ACT, act);
      setResult(RESULT_OK, intent);
    }
    super.finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Matches the guarded registration in onCreate so the activity stops getting TimeTickEvents
    // once it is destroyed.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
