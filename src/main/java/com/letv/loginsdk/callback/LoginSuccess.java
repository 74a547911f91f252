/*
 * A lazily created, process-wide singleton that delivers a UserBean as the result of a stored
 * Activity. Callers first store the Activity with setActivity and can set a LoginSuccessCallBack.
 * notifyLoginSuccess then puts the UserBean into the Activity's result Intent, informs the
 * callback and finishes the Activity. clearActivity drops the stored reference.
 */
package com.letv.loginsdk.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.utils.LogInfo;

public class LoginSuccess {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static LoginSuccess  instance = null;

    private LoginSuccessCallBack callBack;

    private Activity activity;

    private LoginSuccess(){
    }

    public static LoginSuccess getInstance() {
        if(instance == null) {
            synchronized (LoginSuccess.class) {
                if(instance == null) {
                    instance = new LoginSuccess();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public void notifyLoginSuccess(UserBean userBean){
        LogInfo.log("ZSM callBack userBean =="+userBean);
        // With no stored Activity nothing happens, not even the callback.
        if (activity != null){
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("userBean", userBean);
            intent.putExtras(bundle);
            // Result code 250 is set before finish() so that the result travels back with the
            // closing Activity.
            activity.setResult(250, intent);

            LoginSuccessCallBack c = LoginSuccess.getInstance().getCallBack();
            if (c != null) {
                c.onLoginSuccess(
                        LoginSuccessCallBack.LoginSuccessState.LOGINSUCCESS,
                        userBean);
            }
            activity.finish();
        }
    }

    public void clearActivity(){
        activity = null;
    }

    public LoginSuccessCallBack getCallBack() {
        return callBack;
    }

    /**
     * 添加调用方返回回调
     *
     */
	public void setCallBack(LoginSuccessCallBack callBack) {
        this.callBack = callBack;
    }
}
