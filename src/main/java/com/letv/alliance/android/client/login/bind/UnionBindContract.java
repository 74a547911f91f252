/*
 * Pairs the bind screen's View callbacks with an abstract Presenter that offers three requests:
 * send a validation code, bind a phone and register one. The View methods are how the presenter's
 * results reach the screen.
 */
package com.letv.alliance.android.client.login.bind;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;

public interface UnionBindContract {

    interface View extends BaseView<Presenter> {

        void showValidateError(String message);

        void showBindError(String message);

        void navigateToMain();

        void showValidateCodeSent();

        void showBindSuccess();

        void showRegisterSuccess();
    }

    abstract class Presenter extends BasePresenter {
        public abstract void requestValidateCode(String phone);

        public abstract void bindPhone(String validateCode, String phone);

        /**
         * The screen passes the entered phone number as userName.
         */
        public abstract void registerPhone(String validateCode, String userName);
    }
}
