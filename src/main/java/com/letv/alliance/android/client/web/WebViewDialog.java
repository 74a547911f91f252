/*
 * Shows a URL or an HTML string in a web view inside a dialog anchored full-width at the bottom.
 * The constructor inflates and binds the layout and configures the web view once. Each show
 * reapplies the window layout, displays the dialog and loads the content, while dismissal stops
 * loading and pauses the web view. showHtml stores the base URL and markup before showing, so the
 * same instance can be reopened with new content.
 */
package com.letv.alliance.android.client.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.lemall.lecube.R;

import im.delight.android.webview.AdvancedWebView;

public class WebViewDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private String url;

    private String baseUrl;

    private String htmlContent;

    @BindView(R.id.commission_exit)
    ImageView mExit;

    @BindView(R.id.webview_web)
    AdvancedWebView mWebView;

    public void setUrl(String url) {
        this.url = url;
    }

    public WebViewDialog(Context context) {
        super(context, R.style.CommissionRateDialog);

        setContentView(R.layout.dialog_commission_rate);
        ButterKnife.bind(this);

        // Overview mode together with a wide viewport scales the page to fit the dialog's width.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUserAgentString("AcmeShop;1.0.0;Nexus 4;android-phone;4.3.3;zh_CN");
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);

        mExit.setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Override
    public void show() {
        // Window attributes are set before super.show, so the dialog first appears already
        // full-width at the bottom.
        applyWindowLayout();
        super.show();
        loadContent();
    }

    private void applyWindowLayout() {
        final Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private void loadContent() {
        // Resumes the web view paused by the previous dismissal before any loading starts.
        mWebView.onResume();
        // A non-empty URL from setUrl takes precedence over any stored HTML.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else if (!TextUtils.isEmpty(htmlContent)) {
            mWebView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "utf-8", null);
        }
    }

    public void showHtml(String baseUrl, String html) {
        this.baseUrl = baseUrl;
        this.htmlContent = html;
        show();
    }

    @Override
    public void onDismiss(DialogInterface dlg) {
        mWebView.stopLoading();
        mWebView.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == mExit) {
            // cancel goes through dismiss, so onDismiss runs and pauses the web view.
            cancel();
        }
    }
}
