/*
 * Retrofit endpoint that GETs getAreaInfo.json, sending the given ids as area_ids.
 */
package com.letv.alliance.android.client.mine.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AreaApi {
    @GET("getAreaInfo.json")
    Call<AreaBaseBean> getAreaDetail(@Query("area_ids") String areaIds);
}
