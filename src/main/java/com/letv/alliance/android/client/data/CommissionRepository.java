/*
 * Loads the commission rule asynchronously for a ResultListener, with the same flow as the cart
 * repository. A lazily created singleton owns one CommissionApi bound to the given cookie jar.
 * getCommissionRule enqueues the request, then maps a "200" status to onNext plus onCompleted, and
 * any other status or unwrap failure to onError.
 */
package com.letv.alliance.android.client.data;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.data.base.ResultObject;
import com.letv.alliance.android.client.home.data.CommissionRule;
import com.letv.alliance.android.client.utils.ApiUtils;

import okhttp3.CookieJar;
import retrofit2.Call;
import retrofit2.Response;

public class CommissionRepository {
    /**
     * Shared static Retrofit client; the null check in the constructor keeps it from being
     * rebuilt.
     */
    private static CommissionApi commissionApi;

    public static CommissionRepository getInstance(CookieJar cookieJar) {
        return Holder.getInstance(cookieJar);
    }
    private static class Holder {
        private static CommissionRepository repo;
        /**
         * Builds the instance on the first call with that call's cookie jar; cookie jars passed on
         * later calls are never applied.
         */
        static CommissionRepository getInstance(CookieJar cookieJar) {
            if (repo == null) {
                repo = new CommissionRepository(cookieJar);
            }
            return repo;
        }
    }
    private CommissionRepository(CookieJar cookieJar) {
        if (commissionApi == null) {
            commissionApi = ApiFactory.newApi("https://commission.shop.example/", CommissionApi.class, cookieJar);
        }
    }

    public void getCommissionRule(final ResultListener<CommissionRule> listener) {
        final Call<ResultObject<CommissionRule>> call = commissionApi.commissionRule();
        call.enqueue(new BaseCallback<ResultObject<CommissionRule>>(listener) {
            @Override
            public void onResponse(Call<ResultObject<CommissionRule>> call, Response<ResultObject<CommissionRule>> response) {
                try {
                    ResultObject result = ApiUtils.unwrapResponse(response);
                    if ("200".equals(result.getStatus())) {
                        // The cast is needed because result is declared with the raw ResultObject
                        // type.
                        listener.onNext((CommissionRule) result.getResult());
                        listener.onCompleted();
                    } else {
                        // Any status other than "200" puts the whole result into the ApiException
                        // handed to onError.
                        listener.onError(new ApiException(result));
                    }
                } catch (ApiException e) {
                    listener.onError(e);
                }
            }
        });
    }
}
