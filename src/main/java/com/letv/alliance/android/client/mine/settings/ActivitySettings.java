/*
 * Settings screen that shows the app's version name and sends taps on its rows to feedback, an
 * about page, a version check, back navigation and logout. Views are bound in onCreate, before
 * onResume fills them and sets the listeners. SettingsPresenter loads the about page and answers
 * through jumpToWebView or onError, and VersionUpdate runs the upgrade and calls back
 * versionCheck, versionGetData, versionUpdate and versonUpdateSuccess. Those callbacks show or
 * hide the progress indicator and flip canUpdate, which stops a second check from starting while a
 * download is under way.
 */
package com.letv.alliance.android.client.mine.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.message.data.WebContent;
import com.letv.alliance.android.client.mine.settings.data.SettingsContract;
import com.letv.alliance.android.client.mine.settings.data.SettingsPresenter;
import com.letv.alliance.android.client.mine.settings.data.VersionUpdate;
import com.letv.alliance.android.client.mine.settings.feedback.ActivityFeedBack;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.alliance.android.client.web.WebActivity;
import com.letv.lemall.lecube.R;

public class ActivitySettings extends BaseActivity implements View.OnClickListener, SettingsContract.View {

    @BindView(R.id.btn_back)
    ImageButton mTitleBack;

    @BindView(R.id.tv_titlebar_title)
    TextView mTitle;

    @BindView(R.id.tv_titlebar_right)
    TextView mTitleInfo;

    @BindView(R.id.mine_settins_feedback_rl)
    RelativeLayout mFeedBack;

    @BindView(R.id.mine_setting_about)
    RelativeLayout mAbout;

    @BindView(R.id.mine_setting_versionUpdate_rl)
    RelativeLayout mUpdate;

    @BindView(R.id.settins_logout)
    TextView mLogout;

    @BindView(R.id.mine_setting_version)
    TextView mVersion;

    private SettingsPresenter presenter;
    /**
     * Set false by versionUpdate when a download starts and true again by versonUpdateSuccess;
     * while false, a tap on the update row shows a toast instead of checking again.
     */
    private boolean canUpdate = true;
    private String statusText = "";
    /**
     * Built in onCreate; onResume reads the version name from it, and onClick starts checks
     * through it.
     */
    VersionUpdate versionUpdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_settings);
        // Binding must come before onResume, which uses every bound field.
        ButterKnife.bind(this);
        presenter = new SettingsPresenter(this);
        versionUpdater = new VersionUpdate(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleBack.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.set));
        // getPakageInfo reads the package again on each resume and returns the version name, or
        // the previously stored value (initially empty) if the lookup fails.
        mVersion.setText(versionUpdater.getPakageInfo());
        mTitleInfo.setVisibility(View.GONE);
        mFeedBack.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mUpdate.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);
        mLogout.setOnClickListener(this);
    }

    @Override
    protected String getPageId() {
        // The tracked clicks below use ids that extend this one with a numeric suffix.
        return "A8-5";
    }

    public static void startIntent(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields, so one listener serves every
        // row.
        if (v == mFeedBack) {
            ActivityFeedBack.launchActivity(this, new Intent(this, ActivityFeedBack.class));
            trackPage("A8-5-1");
        } else if (v == mAbout) {
            // The row stays unclickable until jumpToWebView or onError turns it back on, so repeated
            // taps can't start several requests for the same page.
            presenter.getDetail("395");
            mAbout.setClickable(false);
            trackPage("A8-5-2");
        } else if (v == mUpdate) {
            // The toast only blocks the user; the tracking call below still runs in both branches.
            if (canUpdate) {
                versionUpdater.checkUpdate();
            } else {
                Toast.makeText(this, getString(R.string.update_back), Toast.LENGTH_SHORT).show();
            }
            trackPage("A8-5-3");
        } else if (v == mTitleBack) {
            finish();
        } else if (v == mLogout) {
            UnionUtils.logoutToLogin(this);
            trackPage("A8-5-4");
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(Throwable t) {
        // Turning the about row back on after a failed request lets the user retry; hideProgress
        // also clears a progress indicator left from a version check.
        mAbout.setClickable(true);
        hideProgress();
    }

    @Override
    public void versionCheck() {
        // Progress stays visible until onUpgradeResult calls versionGetData.
        showProgress();
    }

    @Override
    public void versionGetData() {
        hideProgress();
    }

    @Override
    public void versionUpdate() {
        canUpdate = false;
    }

    @Override
    public void versonUpdateSuccess() {
        canUpdate = true;
    }

    @Override
    public void jumpToWebView(WebContent result) {
        // Re-enabled before opening the page so the row works again when the user comes back.
        mAbout.setClickable(true);
        WebActivity.startContentPage(this, result.content, result.title);
    }
}
