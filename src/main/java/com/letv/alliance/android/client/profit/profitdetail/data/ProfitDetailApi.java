/*
 * Declares the paged GET request for settlement profit rows, which the repository calls to fetch
 * one page.
 */
package com.letv.alliance.android.client.profit.profitdetail.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProfitDetailApi {
    @GET("settlementProfit.json")
    Call<ProfitDetailBaseBean> getProfitDetail(@Query("userId") String userId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);
}
