/*
 * Sends edited payout details to the server and reports the outcome through a ResultListener. The
 * first getInstance call builds the singleton and the shared PayInfoApi from the fixed base URL
 * and the given cookie jar. updatePayInfo then enqueues the request with a fixed source value and
 * unwraps the reply in the callback. A successful unwrap calls onNext and then onCompleted, while
 * an ApiException from unwrapping calls onError.
 */
package com.letv.alliance.android.client.mine.payinfo.data;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import okhttp3.CookieJar;
import retrofit2.Call;
import retrofit2.Response;

public class PayInfoRepository {

    /**
     * Both fields are static, so once created, one repository and one API client serve the whole
     * process.
     */
    private static PayInfoRepository instance;
    private static PayInfoApi payInfoApi;
    private static final String PAY_INFO_URL = "https://api.store.example/unionseller/";

    /**
     * Only the first caller's cookie jar is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static PayInfoRepository getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new PayInfoRepository(cookieJar);
        }
        return instance;
    }

    /**
     * The null check builds the API client at most once, even if the constructor runs again.
     */
    private PayInfoRepository(CookieJar cookieJar) {
        if (payInfoApi == null) {
            payInfoApi = ApiFactory.newApi(PAY_INFO_URL, PayInfoApi.class, cookieJar);
        }

    }

    public void updatePayInfo(final ResultListener<Result> listener,
                              String bankAccountHolder,
                              String bank,
                              String branchBank,
                              String bankAccount,
                              String bankProvinceId,
                              String bankCityId,
                              String bankDistrictId,
                              String idCardImg,
                              String idCardImgSecond,
                              String mobileValidCode,
                              String mobile,
                              String idCardNumber,
                              String bizType) {
        // Arguments are forwarded in the interface's order, with the source slot filled by the
        // constant "200" rather than by the caller. Swapping any two strings would send them under
        // the wrong query names without any error.
        payInfoApi.updatePayInfo(bankAccountHolder,
                bank,
                branchBank,
                bankAccount,
                bankProvinceId,
                bankCityId,
                bankDistrictId,
                idCardImg,
                idCardImgSecond,
                mobileValidCode,
                mobile,
                idCardNumber,
                "200",
                bizType)
                .enqueue(new BaseCallback<Result>(listener) {
                    // onFailure is not overridden here, so BaseCallback handles network failures
                    // with the same listener.
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        try {
                            // unwrapResponse either returns the body or throws ApiException, and
                            // only a returned body reaches onNext and onCompleted.
                            Result logoutResult = ApiUtils.unwrapResponse(response);
                            listener.onNext(logoutResult);
                            listener.onCompleted();
                        } catch (ApiException e) {
                            listener.onError(e);
                        }
                    }
                });
    }

}
