/*
 * Shows the service agreement in a WebView. It is started with startActivity, so no result comes
 * back.
 */
package com.letv.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.loginsdk.network.volley.HurlStack;

/**
 * The account service's service agreement.
 */
public class WebViewActivity extends Activity {

	static final String AGREEMENT_URL = "https://sso.account.example/agreement";

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, WebViewActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// JavaScript is left off here, and the plain client keeps links inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(HurlStack.rewriteUrl(AGREEMENT_URL));
	}
}
