/*
 * Callback contract for pop-window events: a text message, a toggled on/off status, and a result
 * string with an upId.
 */
package com.letv.loginsdk.network.task;

/**
 * @Description:弹窗回调接口-供登录业务层使用
 */
public interface PopWindowCallbackInterface
{

    void onPopMessage(String message);

    void onPopToggled(boolean status);

    void onPopResult(String resultString, String upId);
}
