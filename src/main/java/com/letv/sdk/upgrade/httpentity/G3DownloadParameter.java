package com.letv.sdk.upgrade.httpentity;

import com.letv.httpcoresdk.http.impl.LetvBaseParameter;

/**
 * Query parameters of the G3 node-list request. No names are given for them, so none are sent.
 */
public class G3DownloadParameter extends LetvBaseParameter {
    private static final long serialVersionUID = 1L;
}
