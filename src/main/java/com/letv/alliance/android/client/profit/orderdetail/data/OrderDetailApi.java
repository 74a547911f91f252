/*
 * Declares a Retrofit GET request on orderProfit.json that sends the user id, page number and page
 * size as query parameters and yields an OrderDetailBaseBean.
 */
package com.letv.alliance.android.client.profit.orderdetail.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OrderDetailApi {

    /**
     * 订单详情
     */
    @GET("orderProfit.json")
    Call<OrderDetailBaseBean> getOrderDetail(@Query("userId") String userId,
                                              @Query("currentPage") int currentPage,
                                              @Query("pageSize") int pageSize);

}
