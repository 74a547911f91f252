/* Stand-in for the QQ sign-in SDK (com.tencent.tauth), which no registry serves: the listener of
 * a QQ authorization. */
package com.tencent.tauth;

public interface IUiListener {

    /** response is a JSONObject with openid and access_token. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
