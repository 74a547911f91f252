/*
 * Pairs the unbind-phone presenter, which asks for a code and submits the unbind, with the view
 * callbacks that receive each outcome.
 */
package com.letv.alliance.android.client.mine.updatephonenumber;

import com.letv.alliance.android.client.base.BasePresenter;

public interface UnbindPhoneContract {
    abstract class Presenter extends BasePresenter {

        //获取验证码的接口
        public abstract void requestCode(String modifytype);

        //解绑手机号的接口
        public abstract void unbindPhone(String codeNum);
    }

    /**
     * Each request ends in one of its two matching callbacks.
     */
    interface View{

        //解绑成功
        void onUnbindSuccess();

        //验证码获取成功
        void onCodeSent();

        //验证码获取失败
        void onCodeFailed();

        //解绑失败
        void onUnbindFailed();
    }
}
