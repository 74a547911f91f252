/*
 * Declares one Retrofit GET on profitRecord.json that sends the user id as a query parameter and
 * returns a ProfitBean call.
 */
package com.letv.alliance.android.client.profit.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProfitApi {
    @GET("profitRecord.json")
    Call<ProfitBean> getProfitData(@Query("userId") String userId);
}
