/*
 * A lazily created singleton that relays a nickname change to one registered
 * ModifyNickNameSuccessCallBack. setCallBack stores the listener, replacing any earlier one.
 * notifyNickNameModified forwards the new nickname and url with the MODIFYNICKNAMESUCCESS state.
 */
package com.letv.loginsdk.callback;

public class ModifyNickNameSuccess {
    /**
     * volatile keeps the double-checked lock in getInstance from exposing a half-built instance.
     */
    private volatile static ModifyNickNameSuccess  instance = null;
    private ModifyNickNameSuccessCallBack callBack;
    private ModifyNickNameSuccess(){
    }
    public static ModifyNickNameSuccess getInstance() {
        if(instance == null) {
            synchronized (ModifyNickNameSuccess.class) {
                if(instance == null) {
                    instance = new ModifyNickNameSuccess();
                }
            }
        }
        return instance;
    }

    public ModifyNickNameSuccessCallBack getCallBack() {
        return callBack;
    }

    /**
     * 添加调用方返回回调
     *
     */
    public void setCallBack(ModifyNickNameSuccessCallBack callBack) {
        this.callBack = callBack;
    }

    public void notifyNickNameModified(String nickname,String url){
        ModifyNickNameSuccessCallBack c = ModifyNickNameSuccess.getInstance().getCallBack();
        // If no callback was set, the change is dropped without error.
        if (c != null) {
            c.onNickNameModified(
                    ModifyNickNameSuccessCallBack.ModifyNickNameSuccessState.MODIFYNICKNAMESUCCESS, nickname, url);

        }

    }
}
