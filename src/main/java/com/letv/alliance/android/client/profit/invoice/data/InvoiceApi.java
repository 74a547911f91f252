/*
 * Declares the two invoice endpoints, resolved against the base address InvoiceRepository gives
 * ApiFactory: a GET that reads one user's invoice record into InvoiceBaseBean, and a POST that
 * sends every field as a query parameter and returns a Result.
 */
package com.letv.alliance.android.client.profit.invoice.data;

import com.letv.alliance.android.client.data.base.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InvoiceApi {
    @GET("getInvoiceInfoByUserId")
    Call<InvoiceBaseBean> getInfo(@Query("userId") String userId);

    @POST("addInvoiceInfo")
    Call<Result> updateInfo(@Query("userName") String userName, @Query("userId") String userId, @Query("expressNumber") String expressNumber, @Query("expressCompany") String expressCompany
            , @Query("senderName") String senderName, @Query("phoneNumber") String phoneNumber);
}
