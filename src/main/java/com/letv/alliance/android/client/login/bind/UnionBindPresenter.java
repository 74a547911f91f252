/*
 * Turns the screen's three requests into BindPhoneRepository calls and maps each reply onto the
 * view. Each call passes an ApiListener built with the view and overrides only onNext. There, a
 * status string or a boolean decides which view method runs.
 */
package com.letv.alliance.android.client.login.bind;

import android.text.TextUtils;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.mine.updatephonenumber.data.BindPhoneRepository;

public class UnionBindPresenter extends UnionBindContract.Presenter {

    UnionBindContract.View view;
    BindPhoneRepository repository;

    UnionBindPresenter(UnionBindContract.View view) {
        this.view = view;
        // UnionApp.getInstance is used without a null check, so the app instance must exist when
        // the screen creates this presenter.
        repository = BindPhoneRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override public void requestValidateCode(String phone) {
        repository.getBindPhoneCode(new ApiListener<Result>(view) {
            @Override public void onNext(Result result) {
                // A code request counts as sent only when the status is exactly "1"; any other
                // value, null included, shows the server's message.
                if ("1".equals(result.getStatus())) {
                    UnionBindPresenter.this.view.showValidateCodeSent();
                }
                else {
                    UnionBindPresenter.this.view.showValidateError(result.getMessage());
                }
            }
        }, phone);
    }

    @Override public void bindPhone(String validateCode, String phone) {
        repository.bindPhoneNumber(new ApiListener<Result>(view) {
            @Override public void onNext(Result result) {
                // Binding uses a different success status, "2000". On it the view shows success
                // and then navigates to main, which closes the screen.
                if (TextUtils.equals(result.getStatus(), "2000")) {
                    UnionBindPresenter.this.view.showBindSuccess();
                    UnionBindPresenter.this.view.navigateToMain();
                }
                else {
                    UnionBindPresenter.this.view.showBindError(result.getMessage());
                }
            }
        }, validateCode, phone);
    }

    @Override public void registerPhone(String validateCode, String userName) {
        repository.registerPhone(new ApiListener<Boolean>(view) {
            @Override public void onNext(Boolean success) {
                // Only true reaches the view; false produces no message here.
                if (success) {
                    UnionBindPresenter.this.view.showRegisterSuccess();
                    UnionBindPresenter.this.view.navigateToMain();
                }
            }
        }, validateCode, userName);
    }
}
