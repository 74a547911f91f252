package com.letv.sdk.upgrade.httpentity;

import android.support.annotation.NonNull;

import com.letv.httpcoresdk.http.impl.LetvBaseParameter;
import com.letv.sdk.upgrade.utils.StringUtils;

/**
 * Builds on a whole URL (the domain is unused), appending the parameters to its query.
 */
class AbsoluteHttpUrlBuilder extends HttpUrlBuilder {

    public AbsoluteHttpUrlBuilder(String domain, String url, LetvBaseParameter params, int type) {
        super(domain, url, params, type);
    }

    @NonNull @Override public String buildUrl() {
        String parameter = buildParameter().toString();
        if (StringUtils.isBlank(parameter)) {
            return baseUrl;
        }
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + parameter;
    }
}
