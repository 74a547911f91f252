/*
 * Declares three GET endpoints: one requests a mobile verification code, and two submit that code
 * with a number to bind it. Each returns a Call<Result> that runs only when executed or enqueued.
 */
package com.letv.alliance.android.client.mine.updatephonenumber.data;

import com.letv.alliance.android.client.data.base.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BindPhoneNumApi {
    @GET("unionseller/getMobileValidCode.json")
    Call<Result> getPhoneCode(@Query("bizType") String bizType, @Query("mobile") String mobile);

    @GET("unionseller/bindNoUnionUserMobile.json")
    Call<Result> bindPhoneNumber(@Query("randomMobileVCode") String vCode, @Query("mobile") String mobile);

    /**
     * Takes the same query parameters as bindPhoneNumber but sits under the unionactivity path
     * rather than unionseller.
     */
    @GET("unionactivity/bindNoUnionUserMobile.json")
    Call<Result> registerPhone(@Query("randomMobileVCode") String vCode, @Query("mobile") String mobile);
}
