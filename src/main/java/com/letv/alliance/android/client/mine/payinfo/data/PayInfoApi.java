/*
 * Declares the Retrofit endpoint that submits edited payout details: account holder, bank and
 * branch, account number, region ids, the two ID card images, mobile and verification code, ID
 * number, source and business type. PayInfoRepository fills in the source value itself, so callers
 * supply the rest.
 */
package com.letv.alliance.android.client.mine.payinfo.data;

import com.letv.alliance.android.client.data.base.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PayInfoApi {

    /**
     * Every field goes as a query parameter on a GET, so Retrofit drops a null argument from the
     * URL instead of sending it empty.
     */
    @GET("modify.do")
    Call<Result> updatePayInfo(@Query("bankAccountHolder") String bankAccountHolder,
                               @Query("bank") String bank,
                               @Query("branchBank") String branchBank,
                               @Query("bankAccount") String bankAccount,
                               @Query("bankProvinceId") String bankProvinceId,
                               @Query("bankCityId") String bankCityId,
                               @Query("bankDistrictId") String bankDistrictId,
                               @Query("idCardImg") String idCardImg,
                               @Query("idCardImgSecond") String idCardImgSecond,
                               @Query("mobileValidCode") String mobileValidCode,
                               @Query("mobile") String mobile,
                               @Query("idCardNumber") String idCardNumber,
                               @Query("source") String source,
                               @Query("bizType") String bizType);
}
