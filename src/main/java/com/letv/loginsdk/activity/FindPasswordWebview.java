/*
 * Opens the password recovery page in a full-screen WebView with JavaScript on. The result is
 * requested with request code 0.
 */
package com.letv.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.loginsdk.network.volley.HurlStack;

/**
 * The account service's password recovery page.
 */
public class FindPasswordWebview extends Activity {

	static final String FIND_PASSWORD_URL = "https://sso.account.example/findpwd";

	public static void start(Activity activity) {
		activity.startActivityForResult(new Intent(activity, FindPasswordWebview.class), 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link taps inside this WebView rather than handing them to a
		// browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		// The URL first passes through HurlStack.rewriteUrl, like every other connection of the
		// library.
		webView.loadUrl(HurlStack.rewriteUrl(FIND_PASSWORD_URL));
	}
}
