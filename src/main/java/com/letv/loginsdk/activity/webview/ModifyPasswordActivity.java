/*
 * Opens the password change page in a WebView with JavaScript on. The SSO token passed to start is
 * added to the page's URL.
 */
package com.letv.loginsdk.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.loginsdk.network.volley.HurlStack;

/**
 * The account service's page to change the password of the signed-in account.
 */
public class ModifyPasswordActivity extends Activity {

	static final String MODIFY_PASSWORD_URL = "https://sso.account.example/modifypwd";

	public static void start(String ssoToken, Activity activity) {
		Intent intent = new Intent(activity, ModifyPasswordActivity.class);
		// The token travels in the "sso_tk" extra and is read back in onCreate.
		intent.putExtra("sso_tk", ssoToken);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// Uri.Builder percent-encodes the token as the tk parameter. A token "a b" gives
		// "...?tk=a%20b", and the whole URL then goes through HurlStack.rewriteUrl.
		webView.loadUrl(HurlStack.rewriteUrl(Uri.parse(MODIFY_PASSWORD_URL).buildUpon()
				.appendQueryParameter("tk", getIntent().getStringExtra("sso_tk")).build().toString()));
	}
}
