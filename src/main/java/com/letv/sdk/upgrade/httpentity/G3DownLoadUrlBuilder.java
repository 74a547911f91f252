/*
 * Builds download URLs by string concatenation of domain, path and encoded parameters, keeping any
 * query already in the path.
 */
package com.letv.sdk.upgrade.httpentity;

import android.support.annotation.NonNull;

import com.letv.httpcoresdk.http.impl.LetvBaseParameter;
import com.letv.sdk.upgrade.utils.StringUtils;

class G3DownLoadUrlBuilder extends HttpUrlBuilder {

    public G3DownLoadUrlBuilder(String domain, String baseUrl, LetvBaseParameter params) {
        super(domain, baseUrl, params);
    }

    @NonNull @Override public String buildUrl() {
        StringBuilder parameter = buildParameter();
        String result = domain + baseUrl;

        if (!StringUtils.isBlank(parameter.toString())) {
            // A path "a.apk?x=1" with parameters "k=v" ends in "a.apk?x=1&k=v"; without a "?" in
            // the path it would end in "?k=v".
            result = result + (result.contains("?") ? "&" : "?") + parameter;
        }

        return result;
    }
}
