/* Stand-in for the old Weibo sign-in SDK (com.sina.weibo.sdk), which no registry serves: the
 * listener of an authorization. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

    /** values holds uid, access_token and expires_in (seconds). */
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
