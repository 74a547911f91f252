/*
 * Turns the bind screen's requests into repository calls and maps each reply's status to a view
 * callback. Each method passes an ApiListener whose onNext casts the reply to Result and picks
 * success or failure. A code request succeeds on status "1" and a bind on status "2000". The two
 * methods share no state apart from the view and the repository.
 */
package com.letv.alliance.android.client.mine.updatephonenumber;

import android.content.Context;
import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.mine.updatephonenumber.data.BindPhoneRepository;

public class BindPhonePresenter extends BindPhoneContract.Presenter {
    private Context context;
    BindPhoneContract.View view;
    private BindPhoneRepository repository;

    public BindPhonePresenter(Context context, BindPhoneContract.View view, BindPhoneRepository repository) {
        this.context = context;
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void requestCode(String phoneNumber) {
        repository.getBindPhoneCode(new ApiListener(null) {
            @Override
            public void onNext(Object result) {
                handleCodeResult((Result) result);
            }

            public void handleCodeResult(Result data) {
                // A null result or any status other than "1" counts as failure.
                if (data != null && TextUtils.equals(data.getStatus(), "1")) {
                    view.onCodeSent();
                } else {
                    view.onCodeFailed();
                }
            }
        }, phoneNumber);
    }

    @Override
    public void bindPhone(String codeNum, String phone) {
        repository.bindPhoneNumber(new ApiListener(null) {
            @Override
            public void onNext(Object o) {
                handleBindResult((Result) o);
            }

            public void handleBindResult(Result data) {
                // Here success is status "2000", not the "1" used for code requests. Any other
                // status calls onBindFailed.
                if (TextUtils.equals(data.getStatus(), "2000")) {
                    view.onBindSuccess();
                } else {
                    view.onBindFailed();
                }
            }
        }, codeNum, phone);
    }
}
