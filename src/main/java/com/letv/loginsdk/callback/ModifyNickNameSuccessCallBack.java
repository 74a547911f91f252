/*
 * Default nickname-change callback whose method does nothing; override onNickNameModified in a
 * subclass to receive the nickname and url.
 */
package com.letv.loginsdk.callback;

/**
 * 修改昵称成功的回调处理类
 */
public class ModifyNickNameSuccessCallBack implements ModifyNickNameSuccessCallBackInterface {
    public enum ModifyNickNameSuccessState{
        MODIFYNICKNAMESUCCESS
    }

    @Override
    public void onNickNameModified(ModifyNickNameSuccessState userNickNameGotState, String nickname, String url) {

    }
}
