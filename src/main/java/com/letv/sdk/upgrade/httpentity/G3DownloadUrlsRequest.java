/*
 * Sends one asynchronous GET for a package download URL and reports the raw response text to a
 * TaskCallBack. When both a domain and a path can be split from the URL, the request goes through
 * a builder that can be rerouted over the IP list from G3_DOWNLOAD_DOMAIN_IPS. Otherwise the full
 * URL is requested as is. requestData performs the request, and onDataResponse turns the resulting
 * hull into a numeric callback code.
 */
package com.letv.sdk.upgrade.httpentity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.letv.httpcoresdk.async.TaskCallBack;
import com.letv.httpcoresdk.http.bean.LetvDataHull;
import com.letv.httpcoresdk.http.bean.LetvHttpBaseBean;
import com.letv.httpcoresdk.http.impl.LetvBaseParameter;
import com.letv.httpcoresdk.http.impl.LetvHttpBaseUrlBuilder;
import com.letv.httpcoresdk.http.impl.LetvHttpClient;
import com.letv.sdk.upgrade.utils.HttpRequestUtils;
import com.letv.sdk.upgrade.utils.Logger;
import com.letv.sdk.upgrade.utils.StringUtils;

import java.util.HashMap;

public class G3DownloadUrlsRequest extends LetvHttpBaseRequest {
    private static final String TAG = "G3DownloadUrlsRequest";
    @NonNull private final TaskCallBack mTaskCallBack;
    @NonNull private final String mDownloadUrl;
    @NonNull private final String mG3DownloadDomain;
    @NonNull private final String mBaseUrl;

    public G3DownloadUrlsRequest(@NonNull Context context,
                                 @NonNull TaskCallBack taskCallBack,
                                 @NonNull String downloadUrl) {
        // The semicolon list is split into separate addresses and passed through shuffleStrings to
        // become this request's domain IPs.
        super(context, taskCallBack, HttpRequestUtils.shuffleStrings(UpgradeHttpConstants.G3_DOWNLOAD_DOMAIN_IPS.split(";")));
        mG3DownloadDomain = HttpRequestUtils.getBaseUrl(downloadUrl);
        mTaskCallBack = taskCallBack;
        mDownloadUrl = downloadUrl;
        mBaseUrl = HttpRequestUtils.substringAfter(mG3DownloadDomain, downloadUrl);
    }

    @NonNull @Override
    public LetvHttpBaseUrlBuilder getRequestUrl(LetvBaseParameter params) {
        // A blank domain or path falls back to AbsoluteHttpUrlBuilder with the untouched download
        // URL and no domain.
        return StringUtils.isBlankOrNull(mG3DownloadDomain)
                || StringUtils.isBlankOrNull(mBaseUrl)
                ? new AbsoluteHttpUrlBuilder(null, mDownloadUrl, params, LetvHttpBaseUrlBuilder.Type.GET)
                : new G3DownLoadUrlBuilder(mG3DownloadDomain, mBaseUrl, params);
    }

    /**
     * No parsing happens here: onDataResponse passes the raw message to the callback instead.
     */
    @Nullable @Override public LetvHttpBaseBean parseData(String data) throws Exception {
        return null;
    }

    @Override protected LetvDataHull requestData(@NonNull LetvHttpBaseUrlBuilder urlBuilder) {
        LetvHttpClient client = new LetvHttpClient();
        client.setMaxRedirects(getRedirectCount());
        HashMap<String, String> headers = getHeader();

        if (urlBuilder.isChangeDomainRequest()) {
            headers = putOriginalHostToHeader(headers, urlBuilder);
        }

        LetvDataHull result = client.request(
                urlBuilder, null, getReadTimeOut(), getConnectTimeOut(), isSupportGzip(),
                headers, getCookies());

        // Any body at all counts as received, whatever flag the client set, so retryRequest runs
        // only when no message came back.
        if (result.message != null) {
            result.flag = FLAG_RECEIVED;
        }

        return result.flag == FLAG_RECEIVED
                ? result
                : retryRequest(result, client.getRetryInfo(), urlBuilder);
    }

    @Override protected void onDataResponse(@NonNull LetvDataHull hull) {
        Logger.info(TAG, "LetvDataHull = " + hull.message);
        // Code 0 carries the body; flag 258 maps to 2, TYPE_ERROR to 3, and every other case to 1
        // with the hull's URL.
        if (hull.flag == FLAG_RECEIVED && hull.message != null) {
            mTaskCallBack.callback(0, "", "", hull.message);
        } else if (hull.flag == 258) {
            mTaskCallBack.callback(2, "", "", null);
        } else if (hull.flag == LetvDataHull.DataType.TYPE_ERROR) {
            mTaskCallBack.callback(3, "", "", null);
        } else {
            mTaskCallBack.callback(1, hull.url, "", null);
        }
    }
}
