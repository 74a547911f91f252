/*
 * Default callback whose onLoginSuccess does nothing; override it in a subclass to act on the
 * state and result bean.
 */
package com.letv.loginsdk.callback;

import com.letv.loginsdk.bean.LetvBaseBean;

/**
 * 回调处理类
 */
public class LoginSuccessCallBack implements LoginSuccessCallBackInterface {

    public enum LoginSuccessState{
        LOGINSUCCESS
    }


    @Override
    public void onLoginSuccess(LoginSuccessState state, LetvBaseBean result) {

    }
}
