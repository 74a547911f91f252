/*
 * Runs one request described by a LetvHttpBaseUrlBuilder and packs the reply into a LetvDataHull.
 * request checks the builder and its type, then doGet or doPost builds the URL and hands it to the
 * inherited string-based doGet or doPost of LetvHttpHandler. Failures are reported through the
 * hull's flag rather than thrown. retryInfo holds the URL of the latest GET or POST attempt, so
 * getRetryInfo reflects the last call to request that reached one of them.
 */
package com.letv.httpcoresdk.http.impl;

import com.letv.httpcoresdk.http.LetvHttpHandler;
import com.letv.httpcoresdk.http.LetvHttpLog;
import com.letv.httpcoresdk.http.bean.LetvDataHull;

import java.io.IOException;
import java.net.Proxy;
import java.util.HashMap;

public class LetvHttpClient extends LetvHttpHandler {
    private String retryInfo;

    public LetvDataHull request(LetvHttpBaseUrlBuilder letvHttpUrlBuilder, Proxy proxy, int readTimeout, int connTimeout, boolean canAcceptGzip, HashMap<String, String> headers, String cookie) {
        LetvDataHull dataHull;
        if (letvHttpUrlBuilder == null) {
            dataHull = new LetvDataHull();
            dataHull.flag = 260;
            LetvHttpLog.error("Parameter is null");
        } else {
            if (letvHttpUrlBuilder.type == LetvHttpBaseUrlBuilder.Type.GET) {
                dataHull = doGet(letvHttpUrlBuilder, proxy, readTimeout, connTimeout, canAcceptGzip, headers, cookie);
            } else if (letvHttpUrlBuilder.type == LetvHttpBaseUrlBuilder.Type.POST) {
                dataHull = doPost(letvHttpUrlBuilder, proxy, readTimeout, connTimeout, canAcceptGzip, headers, cookie);
            } else {
                dataHull = new LetvDataHull();
                dataHull.flag = 261;
                LetvHttpLog.error("RequestMethod is error");
                // An unknown type returns here, before resultCode and retryInfo are touched, so
                // retryInfo still holds the previous request's URL.
                return dataHull;
            }
            dataHull.resultCode = letvHttpUrlBuilder.type;
            // dataHull.url is set before the network call, so after a connection failure retryInfo
            // still names the failed URL.
            retryInfo = dataHull.url;
        }
        return dataHull;
    }

    /**
     * The URL of the last request, for a retry of it.
     */
    public String getRetryInfo() {
        return retryInfo;
    }

    private LetvDataHull doGet(LetvHttpBaseUrlBuilder letvHttpUrlBuilder, Proxy proxy, int readTimeout, int connTimeout, boolean canAcceptGzip, HashMap<String, String> headers, String cookie) {
        LetvDataHull dataHull = new LetvDataHull();
        try {
            String url = letvHttpUrlBuilder.buildUrl();
            dataHull.url = url;
            dataHull.message = doGet(url, proxy, readTimeout, connTimeout, canAcceptGzip, headers, cookie);
            // content is assigned only when the call returns without an IOException.
            dataHull.content = url;
        } catch (IOException e) {
            e.printStackTrace();
            dataHull.flag = 258;
            LetvHttpLog.error("connected is fail");
        }
        return dataHull;
    }

    private LetvDataHull doPost(LetvHttpBaseUrlBuilder letvHttpUrlBuilder, Proxy proxy, int readTimeout, int connTimeout, boolean canAcceptGzip, HashMap<String, String> headers, String cookie) {
        LetvDataHull dataHull = new LetvDataHull();
        try {
            dataHull.url = letvHttpUrlBuilder.buildUrl();
            // The POST body is the builder's parameter text, passed as one string together with
            // the URL.
            dataHull.message = doPost(dataHull.url, letvHttpUrlBuilder.buildParameter().toString(), proxy, readTimeout, connTimeout, canAcceptGzip, headers, cookie);
        } catch (IOException e) {
            e.printStackTrace();
            dataHull.flag = 258;
            LetvHttpLog.error("connected is fail");
        }
        return dataHull;
    }
}
