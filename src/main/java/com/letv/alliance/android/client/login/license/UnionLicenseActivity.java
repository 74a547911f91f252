/*
 * Shows the union license text in a web view and records whether the user accepts it. onCreate
 * builds the presenter, reads the launch flags, binds the views, wires the buttons and then asks
 * the presenter to load. The presenter calls back showLoading, showContent and onError. Agree
 * stores true under the license key and opens the bind screen or the main screen, depending on how
 * the activity was started. Disagree stores false and logs out. Both choices close the screen.
 */
package com.letv.alliance.android.client.login.license;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.login.bind.UnionBindActivity;
import com.letv.alliance.android.client.main.MainActivity;
import com.letv.alliance.android.client.message.data.WebContent;
import com.letv.alliance.android.client.utils.Preferences;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.lemall.lecube.R;

import im.delight.android.webview.AdvancedWebView;

public class UnionLicenseActivity extends BaseActivity implements UnionLicenseContract.View {

    private static final String EXTRA_BIND = "bind";
    private static final String EXTRA_REGISTER = "register";

    UnionLicenseContract.Presenter presenter;

    @BindView(R.id.webview_union_license)
    AdvancedWebView mWebView;
    @BindView(R.id.btn_union_license_disagree)
    Button mBtnDisagree;
    @BindView(R.id.btn_union_license_agree)
    Button mBtnAgree;

    /**
     * Set from the intent extras in onCreate and read only when Agree is pressed.
     */
    boolean bindRequested = false;
    boolean registerRequested = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, UnionLicenseActivity.class);
        intent.putExtra(EXTRA_BIND, false);
        intent.putExtra(EXTRA_REGISTER, false);
        context.startActivity(intent);
    }

    /**
     * Only the bind flag is put here, so the register flag falls back to its default of false.
     */
    public static void startForBind(Context context) {
        Intent intent = new Intent(context, UnionLicenseActivity.class);
        intent.putExtra(EXTRA_BIND, true);
        context.startActivity(intent);
    }

    public static void startForRegister(Context context) {
        Intent intent = new Intent(context, UnionLicenseActivity.class);
        intent.putExtra(EXTRA_REGISTER, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_union_license);

        presenter = new UnionLicensePresenter(this);

        // Both reads default to false, so an intent with no extras acts like start().
        bindRequested = getIntent().getBooleanExtra(EXTRA_BIND, false);
        registerRequested = getIntent().getBooleanExtra(EXTRA_REGISTER, false);

        // Views must be bound before setupButtons, because the listeners attach to mBtnAgree and
        // mBtnDisagree, which are null until this call.
        ButterKnife.bind(this);

        setupButtons();
        presenter.load();
    }

    @Override
    protected String getPageId() {
        return "A3";
    }

    private void setupButtons() {
        setClickListeners(mBtnDisagree);
        setClickListeners(mBtnAgree);
    }

    @Override
    protected void onViewClick(View view) {
        if (view == mBtnAgree        // 同意
                ) {
            trackPage("A3-1");
            Preferences.getInstance(this).putBoolean(UnionUtils.getLicenseKey(), true);
            // Bind is checked before register, so if both flags were true the bind screen opens
            // with true. With neither flag, the main screen opens.
            if (bindRequested) {
                UnionBindActivity.start(this, true);
            } else if (registerRequested) {
                UnionBindActivity.start(this, false);
            } else {
                MainActivity.start(this);
            }
            // finish runs after the next screen is started, so Back from there does not return to
            // the license.
            finish();
        } else if (view == mBtnDisagree        // 不同意
                ) {
            trackPage("A3-2");
            Preferences.getInstance(this).putBoolean(UnionUtils.getLicenseKey(), false);
            UnionUtils.logout(this);
            finish();
        }
    }

    @Override
    public void showContent(WebContent content) {
        // A null base URL loads the HTML string as it is, decoded as UTF-8.
        mWebView.loadDataWithBaseURL(null, content.content, "text/html", "UTF-8", null);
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
    public void onError(Throwable throwable) {
        // A toast appears only when there is a non-empty message; otherwise the error passes
        // silently.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            Toast.makeText(this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
