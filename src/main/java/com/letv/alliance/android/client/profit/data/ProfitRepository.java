/*
 * Fetches a user's profit record through a single shared ProfitApi and reports the outcome to a
 * ResultListener. getInstance builds the repository once, and the private constructor builds the
 * Retrofit API once. getProfitData then queues the request asynchronously and turns the response
 * body into onNext/onCompleted or onError calls.
 */
package com.letv.alliance.android.client.profit.data;

import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import okhttp3.CookieJar;

import retrofit2.Call;
import retrofit2.Response;

public class ProfitRepository {
    /**
     * Created lazily by the first getInstance call, so the cookie jar passed on later calls is
     * ignored.
     */
    private static ProfitRepository mProfitRepository;
    private static ProfitApi mProfitApi;

    public static ProfitRepository getInstance(CookieJar cookieJar) {
        if (mProfitRepository == null) {
            mProfitRepository = new ProfitRepository(cookieJar);
        }
        return mProfitRepository;
    }

    private ProfitRepository(CookieJar cookieJar) {
        // The API is static and built only once, so it keeps the cookie jar of the first
        // construction.
        if (mProfitApi == null) {
            mProfitApi = ApiFactory.newApi("https://api.example/api/", ProfitApi.class, cookieJar);
        }
    }

    /**
     * Returns the call that is already queued, so the caller can still cancel it.
     */
    public Call<ProfitBean> getProfitData(final ResultListener<ProfitBean> listener, final String userId) {
        Call<ProfitBean> call = mProfitApi.getProfitData(userId);
        call.enqueue(new BaseCallback<ProfitBean>(listener) {
            @Override
            public void onResponse(Call<ProfitBean> call, Response<ProfitBean> response) {
                try {
                    ProfitBean profitBean = ApiUtils.unwrapResponse(response);
                    // If the unwrapped body is null, none of the listener's methods are called
                    // from here.
                    if (profitBean != null) {
                        // Only a body whose status equals "success" reaches onNext and
                        // onCompleted; any other goes to onError with its message.
                        if (TextUtils.equals("success", profitBean.getStatus())) {
                            listener.onNext(profitBean);
                            listener.onCompleted();
                        } else {
                            listener.onError(new ApiException(profitBean.getMessage()));
                        }
                    }
                } catch (ApiException e) {
                    // An ApiException thrown while unwrapping the response is passed to the
                    // listener rather than escaping the callback.
                    listener.onError(e);
                }
            }
        });
        return call;
    }

}
