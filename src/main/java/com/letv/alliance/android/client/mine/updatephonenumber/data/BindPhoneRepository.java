/*
 * Wraps the phone-binding endpoints behind a lazily created singleton. The first getInstance call
 * builds the Retrofit API with the given CookieJar, and each public method then enqueues one
 * request and reports through a ResultListener. Responses pass through ApiUtils.unwrapResponse: on
 * success the listener gets onNext then onCompleted, and an ApiException goes to onError.
 * registerPhone also checks the status and turns the result into a Boolean.
 */
package com.letv.alliance.android.client.mine.updatephonenumber.data;

import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import okhttp3.CookieJar;
import retrofit2.Call;
import retrofit2.Response;

public class BindPhoneRepository {

    /**
     * Static and built only once, so the CookieJar given at first construction is the one every
     * later request uses.
     */
    private static BindPhoneNumApi unBindPhoneNumApi;
    private static BindPhoneRepository instance;
    /**
     * Ends in a slash because Retrofit resolves the interface's relative paths against it, so a
     * request goes to unionseller/getMobileValidCode.json below the host root.
     */
    private static final String GET_PHONE_CODE_URL = "https://api.store.example/";

    /**
     * After the first call this returns the cached instance and ignores any different CookieJar
     * passed later.
     */
    public static BindPhoneRepository getInstance(CookieJar cookieJar){
        if(instance == null){
            instance = new BindPhoneRepository(cookieJar);
        }
        return instance;
    }

    private BindPhoneRepository(CookieJar cookieJar){
        if(unBindPhoneNumApi == null){
            unBindPhoneNumApi = ApiFactory.newApi(GET_PHONE_CODE_URL,BindPhoneNumApi.class,cookieJar);
        }
    }

    /**
     * 获取绑定手机号的随机为升级值
     * @param resultListener
     * @param phoneNum
     */
    public void getBindPhoneCode(final ResultListener<Result> resultListener,String phoneNum){
        // The bizType query parameter is fixed at "200" here, unlike the unbind repository where
        // the caller supplies it.
        unBindPhoneNumApi.getPhoneCode("200",phoneNum).enqueue(new BaseCallback<Result>(resultListener) {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                try {
                    // unwrapResponse either yields the body or throws ApiException, so onNext and
                    // onCompleted run only on the success path.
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
     * 绑定手机号
     * @param resultListener
     * @param vCode
     */
    public void bindPhoneNumber(final ResultListener<Result> resultListener,String vCode,String phoneNum){
        unBindPhoneNumApi.bindPhoneNumber(vCode,phoneNum).enqueue(new BaseCallback<Result>(resultListener) {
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
     * 注册时绑定手机号
     *
     * @param resListener resListener
     * @param vCode       vCode
     */
    public void registerPhone(final ResultListener<Boolean> resListener, String vCode,String mobile) {
        unBindPhoneNumApi.registerPhone(vCode,mobile).enqueue(new BaseCallback<Result>(resListener) {
            @Override
            public void onResponse(final Call<Result> call, final Response<Result> response) {
                try {
                    final Result result = ApiUtils.unwrapResponse(response);
                    // Only status "2000" maps to true. Any other status is reported as an
                    // ApiException built from the result, and onCompleted still follows in both
                    // cases.
                    if (TextUtils.equals("2000", result.getStatus())) {
                        resListener.onNext(true);
                    } else {
                        resListener.onError(new ApiException(result));
                    }
                    resListener.onCompleted();
                } catch (final ApiException ex) {
                    resListener.onError(ex);
                }
            }
        });
    }
}
