package com.letv.alliance.android.client.mine.data;

import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.ResultListener;

import okhttp3.CookieJar;
import retrofit2.Call;

/**
 * 省市区服务器获取
 */
public class ProvinceRepository {
    private static ProvinceRepository instance;
    /**
     * Same base URL as AreaRepository.
     */
    private static final String PAY_INFO_URL = "http://address.shop.example/api/web/query/";

    private static ProvinceApi provinceApi;

    /**
     * Only the first caller's cookie jar is used. Later calls get the existing instance.
     */
    public static ProvinceRepository getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new ProvinceRepository(cookieJar);
        }
        return instance;
    }

    private ProvinceRepository(CookieJar cookieJar) {
        // provinceApi is static, so it is created at most once per process.
        if (provinceApi == null) {
            provinceApi = ApiFactory.newApi(PAY_INFO_URL, ProvinceApi.class, cookieJar);
        }
    }

    public void getProvinceData(ResultListener<ProvinceBaseBean> callback) {
        Call<ProvinceBaseBean> callRes = provinceApi.getProvinceData();
        callRes.enqueue(new ProvinceRepository$1(this, callback, callback));
    }
}
