/*
 * Wraps the unbind-phone endpoints behind a lazily created singleton whose Retrofit API is built
 * once, from the first CookieJar given. Each method enqueues one request and unwraps the response
 * with ApiUtils.unwrapResponse. It then forwards the Result through onNext and onCompleted, or
 * sends the ApiException to onError.
 */
package com.letv.alliance.android.client.mine.updatephonenumber.data;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import okhttp3.CookieJar;
import retrofit2.Call;
import retrofit2.Response;

public class UnBindPhoneRepository {

    private static UnBindPhoneNumApi unBindPhoneNumApi;
    private static UnBindPhoneRepository instance;
    /**
     * Includes the unionseller/ segment, so interface paths such as
     * getUnionUserMobileValidCode.json resolve beneath it.
     */
    private static final String GET_PHONE_CODE_URL = "https://api.store.example/unionseller/";

    /**
     * Despite the name, every call after the first returns the existing instance, and the
     * CookieJar from those later calls is not used.
     */
    public static UnBindPhoneRepository newInstance(CookieJar cookieJar){
        if(instance == null){
            instance = new UnBindPhoneRepository(cookieJar);
        }
        return instance;
    }

    private UnBindPhoneRepository(CookieJar cookieJar) {
        if(unBindPhoneNumApi == null){
            unBindPhoneNumApi = ApiFactory.newApi(GET_PHONE_CODE_URL, UnBindPhoneNumApi.class,cookieJar);
        }
    }

    /**
     * 获取解绑手机号的随机为升级值
     *
     * @param resultListener
     * @param bizType
     */
    public void getUnbindPhoneCode(final ResultListener<Result> resultListener, String bizType) {
        // The caller supplies bizType, which is passed unchanged as the query parameter.
        unBindPhoneNumApi.getPhoneCode(bizType).enqueue(new BaseCallback<Result>(resultListener) {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                try {
                    Result result = ApiUtils.unwrapResponse(response);
                    resultListener.onNext(result);
                    resultListener.onCompleted();
                } catch (ApiException e) {
                    resultListener.onError(e);
                }
            }
        });
    }

    /**
     * 解绑手机号
     *
     * @param listener
     * @param vCode
     */
    public void unBindPhoneNumber(final ResultListener listener, String vCode) {
        // The listener is a raw ResultListener, so onNext receives the unwrapped Result without
        // any type checking.
        unBindPhoneNumApi.unBindPhoneNumber(vCode).enqueue(new BaseCallback<Result>(listener) {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                try {
                    Result result = ApiUtils.unwrapResponse(response);
                    listener.onNext(result);
                    listener.onCompleted();
                } catch (ApiException e) {
                    listener.onError(e);
                }
            }
        });
    }
}
