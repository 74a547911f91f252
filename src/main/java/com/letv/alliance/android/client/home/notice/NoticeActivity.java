/*
 * Shows one notice. launch starts the screen with a notice id as an extra, and onCreate binds the
 * views and asks NoticePresenter to load that id. The presenter then reports back through the View
 * methods below. showContent puts the title in a text view, renders the HTML body in a WebView,
 * and formats the creation timestamp as local date and time.
 */
package com.letv.alliance.android.client.home.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.base.BaseActivity;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.message.data.WebContent;
import com.letv.lemall.lecube.R;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

public class NoticeActivity extends BaseActivity implements NoticeContract.View {
    private static final String EXTRA_ID = "id";
    @BindView(R.id.tv_titlebar_title)
    TextView mTvTitle;
    @BindView(R.id.tv_bulletin_title)
    TextView mTvNoticeTitle;
    @BindView(R.id.tv_notice_publish_time)
    TextView mTvPublishTime;
    @BindView(R.id.btn_back)
    View mBtnBack;
    @BindView(R.id.webview_notice)
    WebView mWebView;
    NoticeContract.Presenter presenter;

    public static void launch(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // The presenter is created before binding, but it touches no views until loadNotice runs,
        // and that happens after ButterKnife.bind has filled the fields.
        presenter = new NoticePresenter(this);
        ButterKnife.bind(this);
        initViews();
        // Loading comes last because the presenter calls showLoading at once and later delivers
        // content into the bound views.
        loadNotice();
    }

    @Override
    protected String getPageId() {
        return "A8-12";
    }

    private void initViews() {
        mTvTitle.setText(R.string.notice);
        mWebView.setBackgroundColor(getResources().getColor(R.color.gray_f9f9f9));
        setClickListeners(new View[]{mBtnBack});
    }

    private void loadNotice() {
        // If the activity was started without the extra, id is null and is passed to the presenter
        // unchanged.
        String id = getIntent().getStringExtra(EXTRA_ID);
        presenter.loadNotice(id);
    }

    @Override
    protected void onViewClick(View v) {
        if (v == mBtnBack) {
            finish();
        }
    }

    @Override
    public void showContent(WebContent webContent) {
        mTvNoticeTitle.setText(webContent.title);
        // Renders the HTML string as UTF-8 with a null base URL and a null history URL, so
        // relative links in the content have no base to resolve against.
        mWebView.loadDataWithBaseURL(null, webContent.content, "text/html", "UTF-8", null);
        LocalDateTime localDateTime =
                LocalDateTime.ofInstant(Instant.ofEpochSecond(Integer.valueOf(webContent.createAt).intValue()), ZoneId.systemDefault());
        String dateString = localDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        mTvPublishTime.setText(getString(R.string.publish_time) + dateString);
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
        // Only ApiException messages are shown, and only when non-empty; any other error is
        // dropped with no feedback.
        if(e instanceof ApiException) {
            if(!TextUtils.isEmpty(e.getMessage())) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
