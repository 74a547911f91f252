/*
 * Hosts the main screen as four fragment tabs and logs a page event when the user switches tabs.
 * onCreate binds the tab host, builds the tabs and starts a version update check, with this
 * activity receiving its callbacks. Back must be pressed twice within two seconds to leave.
 * Cancelling the update closes the screen at once.
 */
package com.letv.alliance.android.client.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.home.HomeFragment;
import com.letv.alliance.android.client.message.MessageFragment;
import com.letv.alliance.android.client.mine.MineFragment;
import com.letv.alliance.android.client.profit.ProfitFragment;
import com.letv.alliance.android.client.versionupdate.VersionUpdateFouceView;
import com.letv.alliance.android.client.versionupdate.VersionUpdateStartUp;
import com.letv.alliance.android.client.widget.BadgeView;
import com.letv.lemall.lecube.R;

public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener,
		VersionUpdateFouceView {

	@BindView(R.id.host_main) FragmentTabHost mTabHost;

	BadgeView badgeView;

	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		// The press time is static and shared by all instances, so it is reset here to keep an
		// earlier press from counting toward this screen's double press.
		lastBackPressTime = 0;
		initTabs();

		// The activity is passed both as context and as the update view, so onCancelUpdate is
		// called back here.
		updater = new VersionUpdateStartUp(this, this);
		updater.checkUpdate();

	}

	VersionUpdateStartUp updater;

	@Override
	protected String getPageId() {
		return null;
	}

	public void initTabs() {
		mTabHost.setup(this, getSupportFragmentManager(),
				R.id.vg_main_container);

		// Titles, drawables and fragment classes are matched by index, so their orders must agree.
		// The loop runs over the titles, so the array may hold at most four entries.
		String[] tab_titles = getResources().getStringArray(R.array.home_tabs);
		int[] tab_ids = { R.drawable.selector_main_tab_home,
				R.drawable.selector_main_tab_profit,
				R.drawable.selector_main_tab_message,
				R.drawable.selector_main_tab_mine };
		Class<?>[] fragments = { HomeFragment.class, ProfitFragment.class, MessageFragment.class,
				MineFragment.class };

		for (int i = 0; i < tab_titles.length; i++) {
			mTabHost.addTab(createTabSpec(tab_titles[i], tab_ids[i]),
					fragments[i], null);
		}

		mTabHost.getTabWidget().setDividerDrawable(null);
		mTabHost.getTabWidget().setStripEnabled(false);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabHost.getTabWidget()
				.getLayoutParams();
		params.gravity = Gravity.CENTER_VERTICAL;
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		mTabHost.getTabWidget().setLayoutParams(params);

		mTabHost.setOnTabChangedListener(this);
	}

	/**
	 * Index 2 is the third tab, the message tab in the order built by initTabs. Each call creates
	 * and attaches a new BadgeView.
	 */
	private void updateBadge(int count) {
		badgeView = new BadgeView(MainActivity.this);
		badgeView.attachToTab(mTabHost.getTabWidget(), 2); // 第一个参数为需要加上去的父控件，第二个参数为需要添加Badge的下标
		badgeView.setBadgeGravity(Gravity.CENTER_HORIZONTAL);
		badgeView.setBadgeMargins(10, 3, 0, 0);
		badgeView.setBadgeCount(count);
	}

	private TabHost.TabSpec createTabSpec(String title, @DrawableRes int img_id) {
		// Zero width with weight 1 gives each tab an equal share of the widget's width.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		TextView tab_view = (TextView) LayoutInflater.from(this).inflate(
				R.layout.tab_main, null);
		tab_view.setText(title);
		tab_view.setCompoundDrawablesWithIntrinsicBounds(0, img_id, 0, 0);
		tab_view.setLayoutParams(layoutParams);
		// The title doubles as the tab id that onTabChanged compares against.
		return mTabHost.newTabSpec(title).setIndicator(tab_view);
	}

	@Override
	public void onTabChanged(String tabId) {
		// A match requires each home_tabs entry to equal the matching tab_* string. An id that
		// matches none is not tracked.
		if (tabId.equals(getString(R.string.tab_home))) {
			trackPage("A2-1");
		} else if (tabId.equals(getString(R.string.tab_profit))) {
			trackPage("A2-2");
		} else if (tabId.equals(getString(R.string.tab_message))) {
			trackPage("A2-3");
		} else if (tabId.equals(getString(R.string.tab_mine))) {
			trackPage("A2-4");
		}
	}

	static long lastBackPressTime = 0;

	@Override
	public void onBackPressed() {
		long current = System.currentTimeMillis();
		long timeDelta = current - lastBackPressTime;
		// Example: a first press at 0 ms stores the time and shows the toast. A press at 1500 ms
		// gives a delta of 1500, which is at most 2000, so the screen finishes. A press at 2500 ms
		// shows the toast again. A negative delta, from the clock moving back, also starts over.
		if (lastBackPressTime == 0 || timeDelta > 2000 || timeDelta < 0) {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(this, getString(R.string.back_quit), Toast.LENGTH_SHORT).show();
			// After 2000 ms the timer sets the time back to 0, which again counts as no pending
			// press.
			new CountDownTimer(2000, 2000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// do nothing
				}

				@Override
				public void onFinish() {
					lastBackPressTime = 0;
				}
			}.start();
		} else {
			finish();
		}
	}

	@Override
	public void onCancelUpdate() {
		//取消更新则直接退出
		finish();
	}
}
