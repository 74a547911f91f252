/*
 * Resolves a download address by running a G3DownloadUrlsRequest for the given URL and handing the
 * outcome to a G3UrlsResultCallback. Each task callback produces one onUrlResolved call: the
 * result string on success, null otherwise.
 */
package com.letv.sdk.upgrade.upgrade;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.letv.httpcoresdk.async.TaskCallBack;
import com.letv.sdk.upgrade.httpentity.G3DownloadParameter;
import com.letv.sdk.upgrade.httpentity.G3DownloadUrlsRequest;
import com.letv.sdk.upgrade.utils.ContextProvider;

/**
 * 通过G3接口获取下载地址
 */
public class G3DownloadUrlRequestProxy implements IDownloadUrlRequest {

    @Override
    public void requestDownloadUrl(@NonNull String url, @NonNull final G3UrlsResultCallback callback) {
        G3DownloadUrlsRequest request = new G3DownloadUrlsRequest(ContextProvider.getAppContext(),
                new TaskCallBack() {
                    @Override
                    public void callback(int stateCode, String msg, String headers, @Nullable Object result) {
                        // Success here means state code 0 with a non-null result, which is taken
                        // to be the URL string; any other code reports null.
                        if (stateCode == 0 && result != null) {
                            callback.onUrlResolved((String) result);
                        } else {
                            callback.onUrlResolved(null);
                        }
                    }
                }, url);
        request.execute(new G3DownloadParameter().combineParams(), false);
    }
}
