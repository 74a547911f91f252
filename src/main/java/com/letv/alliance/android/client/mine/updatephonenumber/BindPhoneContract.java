/*
 * Pairs the bind-phone presenter, which asks for a code and submits the bind, with the view
 * callbacks that receive each outcome.
 */
package com.letv.alliance.android.client.mine.updatephonenumber;

import com.letv.alliance.android.client.base.BasePresenter;

public interface BindPhoneContract {
    abstract class Presenter extends BasePresenter {

        //获取验证码的接口
        public abstract void requestCode(String phoneNumber);

        //绑定手机号的接口
        public abstract void bindPhone(String codeNum, String phone);
    }

    /**
     * Each request ends in exactly one of its two matching callbacks.
     */
    interface View{

        //绑定成功
        void onBindSuccess();

        //绑定失败
        void onBindFailed();

        //验证码获取成功
        void onCodeSent();

        //验证码获取失败
        void onCodeFailed();
    }
}
