/*
 * Turns the unbind screen's requests into repository calls and maps each reply's status to a view
 * callback. Each method passes an ApiListener whose onNext casts the reply to Result and chooses
 * between success and failure. A code request succeeds on status "1" and an unbind on status
 * "2000". The type string from the activity is forwarded to the repository unchanged.
 */
package com.letv.alliance.android.client.mine.updatephonenumber;

import android.content.Context;
import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.mine.updatephonenumber.data.UnBindPhoneRepository;

public class UnBindPhonePresenter extends UnbindPhoneContract.Presenter{
    private Context context;
    UnbindPhoneContract.View view;
    private UnBindPhoneRepository repository;

    public UnBindPhonePresenter(Context context, UnbindPhoneContract.View view, UnBindPhoneRepository repository){
        this.context = context;
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void requestCode(String type) {
        repository.getUnbindPhoneCode(new ApiListener(null) {
            @Override
            public void onNext(Object result) {
               handleCodeResult((Result) result);
            }

            public void handleCodeResult(Result data) {
                // A null result or any status other than "1" calls onCodeFailed.
                if (data != null && TextUtils.equals(data.getStatus(), "1")) {
                    view.onCodeSent();
                } else {
                    view.onCodeFailed();
                }
            }
        }, type);
    }
    

    @Override
    public void unbindPhone(String code) {
        repository.unBindPhoneNumber(new ApiListener(null) {
            @Override
            public void onNext(Object o) {
                handleUnbindResult((Result) o);
            }

            public void handleUnbindResult(Result data) {
                // Success for the unbind is status "2000", unlike the "1" used for codes. Any
                // other status calls onUnbindFailed.
                if (TextUtils.equals(data.getStatus(), "2000")) {
                    view.onUnbindSuccess();
                } else {
                    view.onUnbindFailed();
                }
            }
        }, code);
    }
}
