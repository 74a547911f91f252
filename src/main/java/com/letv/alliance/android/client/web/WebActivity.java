/*
 * Shows either a web page or an HTML string in an activity with a title bar and optional share,
 * commission and top-right text controls. The static start methods pack a URL or content, a title
 * and flags into intent extras. onCreate reads them back, builds the presenter and the share
 * dialog, and setupViews then configures the web view and loads the content. The share dialog
 * pulls its title, content and link from the getShare methods. A commission click asks the
 * presenter for the rule, which comes back through showCommissionRule into a reused dialog.
 */
package com.letv.alliance.android.client.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.Constants;
import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.home.data.CommissionRule;
import com.letv.alliance.android.client.share.ShareDialog;
import com.letv.alliance.android.client.utils.ImageUtils;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.alliance.android.client.web.data.HomeActShare;
import com.letv.alliance.android.client.widget.QRCodeDialog;
import com.letv.lemall.lecube.R;

import im.delight.android.webview.AdvancedWebView;
import okhttp3.HttpUrl;

public class WebActivity extends BaseActivity implements ShareDialog.QRCodeListener
        , ShareDialog.ViewCaptureListener, WebContract.View, AdvancedWebView.Listener {

    /**
     * Intent extra keys shared by the start methods and readIntentExtras. A key changed in one
     * place but not the other reads back as null or false without any error.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL_TOP_RIGHT = "url_top_right";
    private static final String EXTRA_TITLE_TOP_RIGHT = "title_top_right";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_SHARE = "share";
    private static final String EXTRA_DYNAMIC_TITLE = "dynamic_title";
    private static final String EXTRA_HOME_AD = "home_ad";
    private static final String EXTRA_COMMISSION_RATE = "commission_rate";

    /**
     * Opens a URL with a fixed title and no share, commission or dynamic-title features, because
     * unset boolean extras read back as false.
     */
    public static void startPage(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Same as startPage, except the title bar takes the loaded page's own title once it is
     * received.
     */
    public static void startDynamicTitlePage(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_DYNAMIC_TITLE, true);
        context.startActivity(intent);
    }

    /**
     * Opens a page with the share and commission icons shown and the title bar following the
     * page's own title.
     */
    public static void startSharePage(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHARE, true);
        intent.putExtra(EXTRA_COMMISSION_RATE, true);
        intent.putExtra(EXTRA_DYNAMIC_TITLE, true);
        context.startActivity(intent);
    }

    /**
     * Opens a home advertisement page with sharing but no commission icon. The HomeActShare built
     * here travels as a parcelable under the home_act_share key, and the share getters prefer it
     * over the live web view's title and URL.
     */
    public static void startHomeAdPage(Context context, String url, String title, String imageUrl) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHARE, true);
        intent.putExtra(EXTRA_COMMISSION_RATE, false);
        intent.putExtra(EXTRA_HOME_AD, true);
        HomeActShare share = new HomeActShare();
        share.url = url;
        share.title = title;
        share.imageUrl = imageUrl;
        intent.putExtra("home_act_share", share);
        context.startActivity(intent);
    }

    /**
     * Supplies HTML instead of a URL. setupViews loads this content only because no URL extra is
     * set, since a non-empty URL wins.
     */
    public static void startContentPage(Context context, String content, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * The last two strings become the top-right URL and label. Both must be non-empty for the
     * top-right text to appear in place of the icons.
     */
    public static void startPageWithTopRight(Context context, String url, String title
            , String ut, String tt) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL_TOP_RIGHT, ut);
        intent.putExtra(EXTRA_TITLE_TOP_RIGHT, tt);
        context.startActivity(intent);
    }

    @BindView(R.id.btn_back)
    View mBtnBack;

    @BindView(R.id.tv_titlebar_title)
    TextView mTvTitle;

    @BindView(R.id.iv_web_share)
    ImageView mIvShare;

    @BindView(R.id.iv_web_commission)
    ImageView mIvCommission;

    @BindView(R.id.tv_web_close)
    TextView mTvClose;

    @BindView(R.id.tv_web_top_right)
    TextView mTvTopRight;

    @BindView(R.id.webview_web)
    AdvancedWebView mWebView;

    @BindView(R.id.progress_web)
    ProgressBar mProgressBar;

    private String pageTitle;
    private String pageUrl;
    private String pageContent;
    private String topRightUrl;
    private String topRightTitle;
    private boolean showShare;
    private boolean showCommission;
    /**
     * Read by the anonymous chrome client in setupViews to decide whether received page titles
     * overwrite the title bar.
     */
    boolean dynamicTitle;
    private boolean homeAd;
    private HomeActShare homeActShare;

    private WebContract.Presenter presenter;
    private ShareDialog shareDialog;
    private WebViewDialog webViewDialog;


    @Override
    protected String getPageId() {
        return "";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must come first because setupViews and the callbacks use the bound views.
        ButterKnife.bind(this);
        // Extras must be read before the share dialog is chosen, since homeAd picks its id, and
        // before setupViews, which uses every flag.
        readIntentExtras();
        presenter = new WebPresenter(this, this);
        if (homeAd) {
            shareDialog = new ShareDialog(this, this, ShareDialog.Id.HomeAct, this);
        } else {
            shareDialog = new ShareDialog(this, this, ShareDialog.Id.Web, this);
        }
        shareDialog.setQRCodeListener(this);

        setupViews();
    }

    private void readIntentExtras() {
        pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
        pageUrl = getIntent().getStringExtra(EXTRA_URL);
        topRightTitle = getIntent().getStringExtra(EXTRA_TITLE_TOP_RIGHT);
        topRightUrl = getIntent().getStringExtra(EXTRA_URL_TOP_RIGHT);
        pageContent = getIntent().getStringExtra(EXTRA_CONTENT);
        showShare = getIntent().getBooleanExtra(EXTRA_SHARE, false);
        showCommission = getIntent().getBooleanExtra(EXTRA_COMMISSION_RATE, false);
        dynamicTitle = getIntent().getBooleanExtra(EXTRA_DYNAMIC_TITLE, false);
        homeAd = getIntent().getBooleanExtra(EXTRA_HOME_AD, false);
        homeActShare = getIntent().getParcelableExtra("home_act_share");
    }

    private void setupViews() {
        // Title bar
        mTvTitle.setText(pageTitle);

        // Show share icon?
        if (showShare) {
            mIvShare.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space reserved in the layout.
            mIvShare.setVisibility(View.INVISIBLE);
        }

        // Show commission rate?
        if (showCommission) {
            mIvCommission.setVisibility(View.VISIBLE);
        } else {
            mIvCommission.setVisibility(View.INVISIBLE);
        }

        // Invisible share and commission icon?
        if (!TextUtils.isEmpty(topRightTitle) && !TextUtils.isEmpty(topRightUrl)) {
            // A top-right label and URL override both icons even when the share or commission flag
            // was set. For example, startPageWithTopRight with both strings shows only the text.
            mIvShare.setVisibility(View.INVISIBLE);
            mIvCommission.setVisibility(View.INVISIBLE);
            mTvTopRight.setVisibility(View.VISIBLE);
            mTvTopRight.setText(topRightTitle);
        }

        setClickListeners(mBtnBack, mTvClose, mIvShare, mIvCommission, mTvTopRight);

        // The user agent is a semicolon-separated string: a fixed app token and version,
        // manufacturer and model, platform, SDK level and locale. For example, an SDK 28 device
        // puts 28 in the fifth field.
        String ua = "acmepartner;1.0.0;" + getDeviceName() + ";android-phone;" + getOsVersion()
                + ";zh_CN";
        mWebView.getSettings().setUserAgentString(ua);
        mWebView.setCookiesEnabled(true);
        mWebView.setThirdPartyCookiesEnabled(true);
        mWebView.getSettings().setSupportZoom(true);

        // A non-empty URL wins over HTML content; with neither, nothing is loaded.
        if (!TextUtils.isEmpty(pageUrl)) {
            loadUrl(pageUrl);
        } else if (!TextUtils.isEmpty(pageContent)) {
            loadHtml("", pageContent);
        }

        mWebView.setListener(this, this);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (dynamicTitle) {
                    mTvTitle.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A progress of zero leaves the bar untouched. onPageFinished and onPageError hide
                // it again with GONE.
                if (newProgress > 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // HttpUrl.parse returns null for anything that is not an http or https URL, which
                // separates web links from other schemes.
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl != null) {
                    // Web links fall through to the default handling, so the web view keeps
                    // loading them itself.
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // Non-http(s) links are handed to other apps.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // If no installed app handles the scheme, startActivity throws and the
                        // error is only logged.
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true stops the web view from trying to load the non-web URL. For
                    // example, a tel: link opens the dialer and the page stays where it is.
                    return true;
                }
            }
        });
    }

    protected void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    protected void loadHtml(String url, String html) {
        mWebView.loadDataWithBaseURL(url, pageContent, "text/html", "utf-8", null);
    }

    @Override
    protected void onViewClick(View v) {
        if (v == mBtnBack) {
            // Back walks the web view's history first and closes the activity only when there is
            // no earlier page.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (v == mTvClose) {
            trackPage("A1-2");
            finish();
        } else if (v == mIvShare) {
            trackPage("A1-3");
            shareDialog.showWithTypes(ShareDialog.ShareType.QRCODE
                    , ShareDialog.ShareType.COPY_LINK);
        } else if (v == mIvCommission) {
            presenter.loadCommissionRule();
        } else if (v == mTvTopRight) {
            // Go to category page.
            startSharePage(this,
                    Constants.URL.categoryUrl(UnionApp.getInstance().getLogin().getCookieUserId()),
                    getString(R.string.lemall_category));
            // The top-right action opens the category page for the logged-in user as a share page,
            // then finishes this one, so back from there does not return here.
            finish();
        }
    }

    //
    // AdvancedWebView.Listener
    //

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Shows the progress bar whenever a page starts loading.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        mProgressBar.setVisibility(View.GONE);
        // Cookies are persisted after each finished page: API 21 and above flush CookieManager,
        // while older releases sync through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadRequested(String url, String userAgent, String contentDisposition
            , String mimeType, long contentLength) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    //
    // WebContract.View
    //

    @Override
    public void showLoading() {
        // Presenter loading uses the base activity's progress display, which is separate from the
        // web progress bar.
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    /**
     * Presenter failures are only logged; no message is shown from here.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    //
    // ShareDialog listener callbacks
    //

    @Override
    public String getShareTitle() {
        // Home advertisement pages share the title passed at launch. Any other page, or a home ad
        // without share data, shares the title the web view currently reports.
        return homeAd && homeActShare != null ? homeActShare.title : mWebView.getTitle();
    }

    @Override
    public String getShareContent() {
        // The content slot carries the launch image URL for home ads and is empty otherwise.
        return homeAd && homeActShare != null ? homeActShare.imageUrl : "";
    }

    @Override
    public String getShareUrl() {
        // Puts a cps_id parameter tied to the logged-in user on the shared link through
        // UnionUtils.setQueryParam. For example, user id 42 gives the value u_ljgg_app_42.
        return UnionUtils.setQueryParam(
                homeAd && homeActShare != null ? homeActShare.url : mWebView.getUrl()
                , "cps_id"
                , "u_ljgg_app_" + UnionApp.getInstance().getLogin().getCookieUserId());
    }

    @Override
    public void onCodeGenerated(String shareUrl) {
        new QRCodeDialog(this, this).showQRCode(shareUrl);
    }

    @Override
    public void onCaptureReady(ImageUtils.SaveListener saveListener) {
        // Captures the web view's current rendering into a temporary image file and reports back
        // through the dialog's save listener.
        ImageUtils.saveViewAsImage(mWebView, "web_share_img.tmp", saveListener);
    }

    //
    // WebContract.View implementation
    //

    @Override
    public void showCommissionRule(CommissionRule rule) {
        String content = rule.getRule();
        // The dialog is created once and reused, so each later commission click reopens the same
        // dialog with the rule's HTML.
        if (webViewDialog == null) {
            webViewDialog = new WebViewDialog(this);
        }
        webViewDialog.showHtml("http://rules.acme.example/", content);
    }

    private String getDeviceName() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    private String getOsVersion() {
        try {
            return String.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (Exception e) {
            return "15";
        }

    }
}
