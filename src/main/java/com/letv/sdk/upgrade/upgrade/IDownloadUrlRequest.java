/*
 * Contract for turning a URL into a download address, reported asynchronously through a callback.
 */
package com.letv.sdk.upgrade.upgrade;

public interface IDownloadUrlRequest {
    void requestDownloadUrl(String url, G3UrlsResultCallback callback);

    /**
     * 下载地址请求结果回调
     */
    interface G3UrlsResultCallback {

        /**
         * 返回下载地址，失败时为null
         */
        void onUrlResolved(String url);
    }
}
