/*
 * Retrofit endpoint that POSTs to getAllAddress.json with no parameters.
 */
package com.letv.alliance.android.client.mine.data;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ProvinceApi {
    @POST("getAllAddress.json")
    Call<ProvinceBaseBean> getProvinceData();
}
