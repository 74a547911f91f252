/*
 * Callback contract for verification events: a text message, an image with an accompanying string,
 * and completion.
 */
package com.letv.loginsdk.network.task;

import android.graphics.Bitmap;

/**
 * @Description:验证回调接口-供登录业务层使用
 */
public interface VfResponseCallbackInterface
{

    void onVfMessage(String message);

    void onVfImage(Bitmap bitmap, String url);

    void onVfComplete();
}
