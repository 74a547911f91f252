/*
 * Persists OkHttp cookies through the parent jar's cache and persistor, and also copies each
 * cookie saved from a response into the WebView CookieManager, so the HTTP client and WebView
 * share one cookie set. Loading cookies for requests is left entirely to the parent, and both
 * overrides are synchronized on this jar.
 */
package com.letv.alliance.android.client.web;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.CookieCache;
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class LoggingPersistentCookieJar extends PersistentCookieJar {

    CookieManager cookieManager = CookieManager.getInstance();

    public LoggingPersistentCookieJar(CookieCache cache, CookiePersistor persistor) {
        super(cache, persistor);
        cookieManager.setAcceptCookie(true);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return super.loadForRequest(url);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        super.saveFromResponse(url, cookies);

        // Each cookie is written under the response URL in its Set-Cookie text form.
        for (Cookie cookie : cookies) {
            cookieManager.setCookie(url.url().toString(), cookie.toString());
        }
        // API 21 and later write the cookies out with CookieManager.flush; older releases need
        // CookieSyncManager.sync instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}
