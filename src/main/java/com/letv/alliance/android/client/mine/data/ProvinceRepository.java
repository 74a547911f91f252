/*
 * Fetches the whole province, city and district tree from the address service and hands the full
 * envelope, not only its list, to a ResultListener. One lazily created repository and one Retrofit
 * API object are shared by every caller. A response is passed on only when its status is "1",
 * followed by onCompleted; an ApiException thrown while unwrapping goes to onError.
 */
package com.letv.alliance.android.client.mine.data;

import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.ResultListener;

import okhttp3.CookieJar;
import retrofit2.Call;
import android.text.TextUtils;
import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.utils.ApiUtils;
import retrofit2.Response;

/**
 * 省市区服务器获取
 */
public class ProvinceRepository {
    private static ProvinceRepository instance;
    /**
     * getAllAddress.json in ProvinceApi is resolved against this base URL.
     */
    private static final String PAY_INFO_URL = "http://address.shop.example/api/web/query/";

    /**
     * Static and built once, when the first instance is constructed.
     */
    private static ProvinceApi provinceApi;

    /**
     * The cookie jar is used only on the call that builds the instance; later arguments have no
     * effect.
     */
    public static ProvinceRepository getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new ProvinceRepository(cookieJar);
        }
        return instance;
    }

    private ProvinceRepository(CookieJar cookieJar) {
        if (provinceApi == null) {
            provinceApi = ApiFactory.newApi(PAY_INFO_URL, ProvinceApi.class, cookieJar);
        }
    }

    /**
     * enqueue makes the request asynchronous, so this returns at once and the listener is called
     * later from Retrofit's response.
     */
    public void getProvinceData(ResultListener<ProvinceBaseBean> callback) {
        Call<ProvinceBaseBean> callRes = provinceApi.getProvinceData();
        callRes.enqueue(new ProvinceCallback(this, callback, callback));
    }

    static class ProvinceCallback extends BaseCallback<ProvinceBaseBean> {
        final ProvinceRepository repository;
        final ResultListener resultListener;

        /**
         * The same listener arrives as both arguments: the base class keeps one copy, and
         * onResponse reports through resultListener.
         */
        ProvinceCallback(ProvinceRepository repository, ResultListener listener, ResultListener resultListener) {
            super(listener);
            this.repository = repository;
            this.resultListener = resultListener;
        }

        public void onResponse(Call<ProvinceBaseBean> call, Response<ProvinceBaseBean> response) {
            try {
                ProvinceBaseBean baseBean = ApiUtils.unwrapResponse(response);
                // A null body or any status other than "1" skips onNext, onCompleted and onError
                // alike, so the listener gets no call.
                if(baseBean != null && TextUtils.equals(baseBean.status, "1")) {
                    // The whole envelope is passed on, so the listener sees message and status as
                    // well as the province list.
                    this.resultListener.onNext(baseBean);
                    this.resultListener.onCompleted();
                }
            } catch (ApiException e) {
                this.resultListener.onError(e);
            }

        }
    }
}
