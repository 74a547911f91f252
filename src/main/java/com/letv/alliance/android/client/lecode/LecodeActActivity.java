/*
 * Shows a list of coupon acts in a RecyclerView and passes user actions to a presenter, which
 * answers through showActs, onReceiveSuccess, showCommissionRule, showLoadError and onError. The
 * list lives in the adapter built by showActs. Every later update (a successful receive, a result
 * from the detail screen or a timer tick from the event bus) edits Act objects in that list in
 * place and refreshes the changed row. The list is saved into the instance state and restored on
 * recreation instead of being loaded again, and the activity stays registered with the default
 * EventBus from onCreate to onDestroy.
 */
package com.letv.alliance.android.client.lecode;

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
import com.letv.alliance.android.client.utils.UnionUtils;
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

/**
 * 乐码领取（优惠券）
 */

public class LecodeActActivity extends BaseActivity implements LecodeActContract.View,
		ShareDialog.QRCodeListener, ShareListener<Act> {

	/**
	 * Request code the adapter uses when it opens the detail screen; onActivityResult only merges
	 * results that come back with this code and RESULT_OK.
	 */
	public static final int REQUEST_CODE_DETAIL = 1;
	/**
	 * Bundle key for the act list written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String ACT_LIST_KEY = "act_list";
	@BindView(R.id.rv_lecode_act)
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

	LecodeActContract.Presenter presenter;
	LecodeActAdapter adapter;
	WebViewDialog webViewDialog;

	public static void start(Context context) {
		context.startActivity(new Intent(context, LecodeActActivity.class));
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecode_act);
		ButterKnife.bind(this);
		// The presenter is created before restoring or loading, because showActs hands it to the
		// adapter for the receive and commission buttons.
		presenter = new LecodeActPresenter(this, this);
		// The isRegistered check keeps the activity from being registered a second time.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initViews();
		// On recreation the saved list is shown directly and no network load is made.
		if (savedInstanceState != null) {
			ArrayList<Act> acts = savedInstanceState.getParcelableArrayList(ACT_LIST_KEY);
			if (acts != null) {
				showActs(acts);
			}
		} else {
			presenter.loadActs();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-empty list is stored under the key.
		if (adapter != null && adapter.getActs() != null && adapter.getActs().size() > 0) {
			outState.putParcelableArrayList(ACT_LIST_KEY, adapter.getActs());
		}
	}

	@Override
	protected String getPageId() {
		return "A5-9";
	}

	private void initViews() {
		mTvTitle.setText(R.string.lecode);
		mTvRight.setText(R.string.lecode_channel);
		setClickListeners(mTvRight, mBtnBack, mBtnError);
		// A zero change duration stops rows from animating each time notifyItemChanged fires on a
		// timer tick.
		mRecyclerView.getItemAnimator().setChangeDuration(0l);
		mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
				.sizeResId(R.dimen.height_rv_divider_lecode)
				.colorResId(R.color.gray_f0f0f0)
				.build());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
	}

	/**
	 * Handles clicks for the three views passed to setClickListeners in initViews; the error
	 * button retries the load.
	 */
	@Override
	protected void onViewClick(View v) {
		if (v == mBtnBack) {
			finish();
		} else if (v == mTvRight) {
			trackPage("A5-9-1");
			// Opens a web page whose address is built from the logged-in user's cookie id, titled
			// with the channel string.
			WebActivity.startPage(this, Constants.URL.lemasUrl(UnionApp.getInstance().getLogin().getCookieUserId()), getString(R
					.string.lecode_channel));
		} else if (v == mBtnError) {
			presenter.loadActs();
		}
	}

	@Override
	public void showActs(ArrayList<Act> acts) {
		// A new adapter is built for each list, and this list becomes the one that every later
		// in-place update edits.
		adapter = new LecodeActAdapter(this, acts, this, presenter);
		mRecyclerView.setAdapter(adapter);
		updateEmptyState();
	}

	/**
	 * Hides the error view, then shows the empty view when there is no adapter or it has no rows;
	 * onError also calls this.
	 */
	private void updateEmptyState() {
		mViewError.setVisibility(View.GONE);
		if (adapter == null || adapter.getItemCount() <= 0) {
			mViewEmpty.setVisibility(View.VISIBLE);
		} else {
			mViewEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * For each act whose id matches, adds takeNum to the total, today and unused counts and sets
	 * syTime to -300. The adapter then shows a countdown and disables the receive button;
	 * onTimeTick raises the value by one per tick, so after 300 ticks it reaches zero and the
	 * button can be enabled again. An empty actId skips both the toast and the update.
	 */
	@Override
	public void onReceiveSuccess(String actId, int takeNum) {
		if (!TextUtils.isEmpty(actId)) {
			Toast.makeText(this, R.string.receive_lecode_success, Toast.LENGTH_SHORT).show();
			for (int i = 0; i < adapter.getActs().size(); i++) {
				Act act = adapter.getActs().get(i);
				if (actId.equals(act.getId())) {
					act.setGetNum(act.getGetNum() + takeNum);
					act.setSyTime(-300);
					act.setTodayGetNum(act.getTodayGetNum() + takeNum);
					act.setNoUseNum(act.getNoUseNum() + takeNum);
					adapter.notifyItemChanged(i);
				}
			}
		}
	}

	@Override
	public void showCommissionRule(CommissionRule result) {
		// The rule text is shown as HTML in a dialog that is created once and reused on later
		// calls.
		String data = result.getRule();
		if (webViewDialog == null) {
			webViewDialog = new WebViewDialog(this);
		}
		webViewDialog.showHtml("http://commission.example/", data);
	}

	@Override
	public void showLoading() {
		showProgress();
	}

	@Override
	public void hideLoading() {
		hideProgress();
	}

	/**
	 * Only ApiException errors are handled here: a non-empty message is shown as a toast and the
	 * empty state is refreshed.
	 */
	@Override
	public void onError(Throwable e) {
		if (e instanceof ApiException) {
			if (!TextUtils.isEmpty(((ApiException) e).getMessage())) {
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
			updateEmptyState();
		}
	}

	@Override
	public void showLoadError(Throwable e) {
		// The error view replaces the empty view; the list and adapter are left as they are.
		mViewError.setVisibility(View.VISIBLE);
		mViewEmpty.setVisibility(View.GONE);
	}

	/**
	 * Called from the adapter's share button. It opens a share dialog that offers a QR code and
	 * copy-link, with title, content and link taken from the act.
	 */
	@Override
	public void onResult(final Act data) {
		ShareDialog shareDialog =
				new ShareDialog(this, this, ShareDialog.Id.CouponLecodeAct, new ShareDialog.ContentListener() {
					@Override
					public String getShareTitle() {
						return data.getTitle();
					}

					@Override
					public String getShareContent() {
						return data.getPictureMobile();
					}

					@Override
					public String getShareUrl() {
						// The link gets a cps_id query parameter built from the user's cookie id;
						// for example, an id of 42 gives u_ljgg_app_42.
						return UnionUtils.setQueryParam(data.getUrlMobile(), "cps_id",
								"u_ljgg_app_" + UnionApp.getInstance().getLogin().getCookieUserId());
					}
				});
		// Registering this activity lets onCodeGenerated show the QR code once the dialog produces
		// one.
		shareDialog.setQRCodeListener(this);
		shareDialog.showWithParams(data.getId(), data.getType(), ShareDialog.ShareType.QRCODE, ShareDialog.ShareType.COPY_LINK);
	}

	@Override
	public void onCodeGenerated(String code) {
		new QRCodeDialog(this, this).showQRCode(code);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTimeTick(TimeTickEvent event) {
		// Each tick moves only negative values, so -2 becomes -1 and then 0, after which the row
		// is no longer refreshed by ticks.
		if (adapter != null && adapter.getActs() != null && adapter.getActs().size() > 0) {
			List<Act> acts = adapter.getActs();
			for (int i = 0; i < acts.size(); i++) {
				Act act = acts.get(i);
				// a negative syTime is a countdown that moves towards zero on every tick
				int syTime = act.getSyTime();
				if (syTime < 0) {
					syTime++;
					act.setSyTime(syTime);
					adapter.notifyItemChanged(i);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Copies the counts and countdown returned by the detail screen onto the act with the same
		// id, so the row shows what changed there.
		if (requestCode == REQUEST_CODE_DETAIL && resultCode == RESULT_OK) {
			Act act = data.getParcelableExtra("act");
			if (act != null && adapter != null && adapter.getActs() != null) {
				for (int i = 0; i < adapter.getActs().size(); i++) {
					Act origin = adapter.getActs().get(i);
					if (act.getId().equals(origin.getId())) {
						origin.setGetNum(act.getGetNum());
						origin.setTodayGetNum(act.getTodayGetNum());
						origin.setNoUseNum(act.getNoUseNum());
						origin.setSyTime(act.getSyTime());
						adapter.notifyItemChanged(i);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops timer events from reaching a destroyed activity.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

}
