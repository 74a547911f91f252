/*
 * Submits a withdrawal request for a user and amount through a lazily created shared repository
 * and a static API that is built once. The callback unwraps the response and hands the bean to the
 * listener, or routes an ApiException to onError.
 */
package com.letv.alliance.android.client.profit.withdraw;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import okhttp3.CookieJar;
import retrofit2.Call;
import retrofit2.Response;

public class WithDrawRepository {

    private static WithDrawRepository instance;

    private static WithDrawApi api;

    /**
     * Only the first caller's cookie jar is used; later calls get the same instance.
     */
    public static WithDrawRepository getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new WithDrawRepository(cookieJar);
        }
        return instance;
    }


    private WithDrawRepository(CookieJar cookieJar) {
        if (api == null)
            api = ApiFactory.newApi("https://profit-api.example/api/", WithDrawApi.class, cookieJar);
    }

    /**
     * The amount is sent exactly as the given string, so any formatting or validation has to
     * happen before this call.
     */
    public void withdraw(final ResultListener<WithDrawBean> listener, String userId, String amount) {
        api.requestWithdraw(userId,amount).enqueue(new BaseCallback<WithDrawBean>(listener) {
            @Override
            public void onResponse(Call<WithDrawBean> call, Response<WithDrawBean> response) {

                try {
                    WithDrawBean bean = ApiUtils.unwrapResponse(response);
                    // The bean is passed on without checking status: the listener inspects it.
                    listener.onNext(bean);
                    // onCompleted follows onNext only when unwrapping did not throw.
                    listener.onCompleted();

                } catch (ApiException e) {
                    listener.onError(e);
                }
            }
        });
    }
}
