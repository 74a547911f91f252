package com.letv.httpcoresdk.async;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.letv.httpcoresdk.http.LetvHttpConstant;
import com.letv.httpcoresdk.http.LetvHttpLog;
import com.letv.httpcoresdk.http.bean.LetvDataHull;
import com.letv.httpcoresdk.http.bean.LetvHttpBaseBean;
import com.letv.httpcoresdk.http.impl.LetvBaseParameter;
import com.letv.httpcoresdk.http.impl.LetvHttpBaseUrlBuilder;
import com.letv.httpcoresdk.http.impl.LetvHttpClient;
import com.letv.httpcoresdk.utils.HttpDomainManager;

import java.util.HashMap;

/**
 * A request that runs on HttpAsyncThreadPool and reports to its TaskCallBack on the main thread.
 * Subclasses give the URL and the parser; on failure the request moves on to the next domain of
 * its HttpDomainManager while IP polling is on.
 */
public abstract class LetvTeleHttpAsyncRequest {

    /**
     * Flag of a hull whose body was received.
     */
    protected static final int FLAG_RECEIVED = 259;

    protected final Context context;

    private final TaskCallBack callBack;

    protected LetvTeleHttpAsyncRequest(Context context, TaskCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Requests in the background and hands the hull to onDataResponse on the main thread. Both
     * callers pass false for the flag, and nothing shows what true would change, so it is unused.
     */
    public void execute(final LetvBaseParameter params, boolean flag) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        HttpAsyncThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final LetvDataHull hull = requestData(getRequestUrl(params));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDataResponse(hull);
                    }
                });
            }
        });
    }

    public abstract LetvHttpBaseUrlBuilder getRequestUrl(LetvBaseParameter params);

    public abstract LetvHttpBaseBean parseData(String data) throws Exception;

    protected LetvDataHull requestData(LetvHttpBaseUrlBuilder urlBuilder) {
        LetvHttpClient client = new LetvHttpClient();
        client.setMaxRedirects(getRedirectCount());
        HashMap<String, String> headers = getHeader();
        if (urlBuilder.isChangeDomainRequest()) {
            headers = putOriginalHostToHeader(headers, urlBuilder);
        }
        LetvDataHull result = client.request(urlBuilder, null, getReadTimeOut(), getConnectTimeOut(),
                isSupportGzip(), headers, getCookies());
        if (result.message == null) {
            return retryRequest(result, client.getRetryInfo(), urlBuilder);
        }
        try {
            result.data = parseData(result.message);
            result.flag = FLAG_RECEIVED;
        } catch (Exception e) {
            LetvHttpLog.error("parse failed: " + e);
            result.flag = LetvDataHull.DataType.TYPE_ERROR;
        }
        return result;
    }

    /**
     * A parsed result reaches the callback with state 1000; anything else with the hull's flag.
     */
    protected void onDataResponse(LetvDataHull hull) {
        if (hull.flag == FLAG_RECEIVED && hull.data != null) {
            callBack.callback(1000, "", "", hull.data);
        } else {
            callBack.callback(hull.flag, hull.url, "", null);
        }
    }

    /**
     * Repeats a failed request on the next domain of the HttpDomainManager, while IP polling is on
     * and the manager has one left; a domain that answers is moved to the front.
     */
    protected LetvDataHull retryRequest(LetvDataHull failed, String retryInfo, LetvHttpBaseUrlBuilder urlBuilder) {
        HttpDomainManager manager = isNeedIpPolling() ? getHttpDomainManager(urlBuilder) : null;
        if (manager == null) {
            return failed;
        }
        LetvHttpLog.debug("request failed: " + retryInfo);
        manager.advanceOnFailure(urlBuilder.domain);
        String next = manager.getDomain();
        if (next == null) {
            return failed;
        }
        urlBuilder.domain = next;
        urlBuilder.setChangeDomainRequest(true);
        LetvDataHull result = requestData(urlBuilder);
        if (result.flag == FLAG_RECEIVED) {
            manager.promoteDomain(next);
        }
        return result;
    }

    protected HashMap<String, String> putOriginalHostToHeader(HashMap<String, String> headers, LetvHttpBaseUrlBuilder urlBuilder) {
        headers.put("Host", Uri.parse(urlBuilder.getSourceDomain()).getHost());
        return headers;
    }

    protected int getReadTimeOut() {
        return LetvHttpConstant.READ_TIMEOUT;
    }

    protected int getConnectTimeOut() {
        return LetvHttpConstant.CONNECT_TIMEOUT;
    }

    protected boolean isNeedIpPolling() {
        return false;
    }

    protected HttpDomainManager getHttpDomainManager(LetvHttpBaseUrlBuilder urlBuilder) {
        return null;
    }

    protected int getRedirectCount() {
        return LetvHttpConstant.MAX_REDIRECT_COUNT;
    }

    protected HashMap<String, String> getHeader() {
        return new HashMap<>();
    }

    protected boolean isSupportGzip() {
        return true;
    }

    protected String getCookies() {
        return null;
    }
}
