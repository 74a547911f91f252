/*
 * Contract for receiving the state, the new nickname and a url after a change.
 */
package com.letv.loginsdk.callback;

public interface ModifyNickNameSuccessCallBackInterface {
    void onNickNameModified(ModifyNickNameSuccessCallBack.ModifyNickNameSuccessState loginSuccessState, String nickname, String url);
}
