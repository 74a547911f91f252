/*
 * Looks up area records by id from the address service and gives the listener only the list held
 * inside the response envelope. One lazily created instance and one Retrofit API object are shared
 * by all callers. A response reaches the listener only when its status is "1"; an ApiException
 * from unwrapping goes to onError.
 */
package com.letv.alliance.android.client.mine.data;

import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.ResultListener;

import java.util.List;

import okhttp3.CookieJar;
import retrofit2.Call;
import android.text.TextUtils;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.utils.ApiUtils;
import retrofit2.Response;

public class AreaRepository {
    private static final String PAY_INFO_URL = "http://address.shop.example/api/web/query/";

    private static AreaApi areaApi;
    private static AreaRepository instance;

    /**
     * The cookie jar takes effect only on the first call, which builds the instance and its API;
     * later arguments are ignored.
     */
    public static AreaRepository getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new AreaRepository(cookieJar);
        }
        return instance;
    }

    private AreaRepository(CookieJar cookieJar) {
        if (areaApi == null) {
            areaApi = ApiFactory.newApi(PAY_INFO_URL, AreaApi.class, cookieJar);
        }
    }

    /**
     * area_ids is sent as given, and enqueue returns at once, so the callback runs later from
     * Retrofit's response.
     */
    public void getAreaDetail(ResultListener<List<AreaBean>> callback,String area_ids) {
        Call<AreaBaseBean> callRes = areaApi.getAreaDetail(area_ids);
        callRes.enqueue(new AreaCallback(this, callback, callback));
    }

    static class AreaCallback extends BaseCallback<AreaBaseBean> {
        final AreaRepository repository;
        final ResultListener resultListener;

        /**
         * The same listener comes in twice: the base class gets one copy, and onResponse reports
         * through the other.
         */
        AreaCallback(AreaRepository repository, ResultListener listener, ResultListener resultListener) {
            super(listener);
            this.repository = repository;
            this.resultListener = resultListener;
        }

        public void onResponse(Call<AreaBaseBean> call, Response<AreaBaseBean> response) {
            try {
                AreaBaseBean baseBean = ApiUtils.unwrapResponse(response);
                // For example, status "0" or a null body skips both onNext and onCompleted, so the
                // listener gets no call.
                if(baseBean != null && TextUtils.equals(baseBean.status, "1")) {
                    // Only result is passed, so message and status never reach the listener.
                    this.resultListener.onNext(baseBean.result);
                    this.resultListener.onCompleted();
                }
            } catch (ApiException e) {
                this.resultListener.onError(e);
            }

        }
    }
}
