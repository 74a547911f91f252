/*
 * Turns a domain, a path and a parameter map into a request URL for the HTTP library's URL-builder
 * type. buildParameter encodes the map into a query string, and buildUrl joins it to the domain
 * through Uri.Builder. The query is appended only for GET; other types get the bare URL. The
 * two-argument constructor defaults to LETV_COMMON_DOMAIN and GET.
 */
package com.letv.sdk.upgrade.httpentity;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.letv.httpcoresdk.http.impl.LetvBaseParameter;
import com.letv.httpcoresdk.http.impl.LetvHttpBaseUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class HttpUrlBuilder extends LetvHttpBaseUrlBuilder {

    private final LetvBaseParameter params;

    public HttpUrlBuilder(String domain, String baseUrl, LetvBaseParameter params, int type) {
        super(domain, baseUrl, type);
        this.params = params;
    }

    public HttpUrlBuilder(String domain, String baseUrl, LetvBaseParameter params) {
        super(domain, baseUrl, Type.GET);
        this.params = params;
    }

    public HttpUrlBuilder(String baseUrl, LetvBaseParameter params) {
        super(UpgradeHttpConstants.LETV_COMMON_DOMAIN, baseUrl, Type.GET);
        this.params = params;
    }


     /**
      * Values are URL-encoded as UTF-8 and nulls become empty strings, while keys are written raw.
      * For example, {q="a b", n=null} gives "q=a+b&n=" in the map's iteration order.
      */
     @Override public StringBuilder buildParameter() {
        StringBuilder parameter = new StringBuilder();

        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, Object>> set = params.entrySet();
            Iterator it = set.iterator();

            while (it.hasNext()) {
                try {
                    Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    if (value == null) {
                        value = "";
                    }

                    parameter.append(key).append("=").append(URLEncoder.encode(value.toString(),
                                                                               "UTF-8"));
                    if (it.hasNext()) {
                        parameter.append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported on Java, so this branch does not fire in practice.
                    e.printStackTrace();
                }
            }
        }

        return parameter;
    }

    @Nullable @Override public String buildUrl() {
        return buildUrl(domain, baseUrl, buildParameter().toString(), type);
    }

    protected Uri generateUri(String url, String path) {
        // Keeps the scheme and host of url and replaces its whole path with path.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        builder.path(path);
        return builder.build();
    }

    @Nullable private String buildUrl(String domain, @NonNull String pathUrl, String parameter,
                                      int type) {
        // A missing domain yields null rather than a relative URL.
        if (TextUtils.isEmpty(domain)) {
            return null;
        }

        Uri uri = Uri.parse(domain);
        Uri.Builder builder = uri.buildUpon();

        if (TextUtils.isEmpty(pathUrl)) {
            // An empty path returns just the parsed domain, without parameters even for GET.
            return builder.build().toString();
        }

        if (pathUrl.endsWith("?")) {
            // A single trailing "?" is stripped so the query mark is not doubled when parameters
            // are appended below.
            pathUrl = pathUrl.substring(0, pathUrl.length() - 1);
        }

        // path() replaces any path already in the domain rather than appending to it.
        builder.path(pathUrl);

        // Only type 8194 carries the parameters in the query string.
        if (type != Type.GET) {
            return builder.build().toString();
        } else {
            if(!TextUtils.isEmpty(parameter)) {
                return builder.build() + "?" + parameter;
            }
            return builder.build().toString();
        }
    }
}
