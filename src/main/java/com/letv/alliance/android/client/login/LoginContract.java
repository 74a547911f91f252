/*
 * Pairs the sign-in view's navigation and account-review callbacks with an abstract presenter of
 * token and account steps, built on BaseView and BasePresenter.
 */
package com.letv.alliance.android.client.login;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;

/**
 * The sign-in screen and its presenters.
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {
        void gotoLetvLogin();

        void gotoLicense();

        void gotoLicenseAgreement();

        void gotoUnionBind();

        void gotoMain();

        void showAccountChecking();

        void showUnapprovedReason(String reason);

        void closeOnReject();
    }

    /**
     * It is an abstract class, so presenters inherit BasePresenter's empty start and destroy.
     */
    abstract class Presenter extends BasePresenter {
        public abstract void saveUserBean(String token);

        public abstract void checkToken(String token);

        public abstract void login(String token);

        public abstract void fetchUnionAccount();
    }
}
