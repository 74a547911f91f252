/* Stand-in for the QQ sign-in SDK (com.tencent.connect.auth), which no registry serves: holds the
 * app id. */
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {

    private final String appId;

    private QQAuth(String appId) {
        this.appId = appId;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(appId);
    }
}
