package com.letv.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.db.PreferencesManager;
import com.letv.loginsdk.network.volley.HurlStack;

/**
 * Signs in with QQ or Weibo on the account service's web page, when the client app cannot. The
 * page ends on a URL that carries sso_tk (and uid); that token goes back as result 250 with
 * "userBean".
 */
public class LetvThirdLoginActivity extends Activity {

	private static final int LOGIN_RESULT_CODE = 250;

	public static void start(Activity activity, String url, String title, String type) {
		Intent intent = new Intent(activity, LetvThirdLoginActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return onLoginUrl(url);
			}
		});
		setContentView(webView);
		webView.loadUrl(HurlStack.rewriteUrl(getIntent().getStringExtra("url")));
	}

	/** True when the URL ended the sign-in. */
	boolean onLoginUrl(String url) {
		Uri uri = Uri.parse(url);
		String token = uri.getQueryParameter("sso_tk");
		if (TextUtils.isEmpty(token)) {
			return false;
		}
		PreferencesManager.getInstance().saveSsoToken(token);
		UserBean userBean = new UserBean();
		userBean.setStatus(1);
		userBean.setSsoTK(token);
		userBean.setUid(uri.getQueryParameter("uid"));
		Intent data = new Intent();
		data.putExtra("userBean", userBean);
		setResult(LOGIN_RESULT_CODE, data);
		finish();
		return true;
	}
}
