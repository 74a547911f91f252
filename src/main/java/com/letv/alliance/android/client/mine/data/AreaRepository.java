package com.letv.alliance.android.client.mine.data;

import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.ResultListener;

import java.util.List;

import okhttp3.CookieJar;
import retrofit2.Call;

public class AreaRepository {
    /**
     * Same base URL as ProvinceRepository.
     */
    private static final String PAY_INFO_URL = "http://address.shop.example/api/web/query/";

    private static AreaApi areaApi;
    private static AreaRepository instance;

    /**
     * The cookie jar is used only on the first call. Later calls return the existing instance and
     * ignore it.
     */
    public static AreaRepository getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new AreaRepository(cookieJar);
        }
        return instance;
    }

    private AreaRepository(CookieJar cookieJar) {
        // areaApi is static, so the API is built at most once per process.
        if (areaApi == null) {
            areaApi = ApiFactory.newApi(PAY_INFO_URL, AreaApi.class, cookieJar);
        }
    }

    public void getAreaDetail(ResultListener<List<AreaBean>> callback,String area_ids) {
        Call<AreaBaseBean> callRes = areaApi.getAreaDetail(area_ids);
        callRes.enqueue(new AreaRepository$1(this, callback, callback));
    }
}
