/*
 * Declares two GET endpoints, relative to the base URL the caller builds with, for requesting an
 * unbind verification code and then submitting that code; neither request carries a mobile number.
 */
package com.letv.alliance.android.client.mine.updatephonenumber.data;

import com.letv.alliance.android.client.data.base.Result;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UnBindPhoneNumApi {

    /**
     * 获取解绑手机时的验证码
     * @param bizType
     * @return
     */
    @GET("getUnionUserMobileValidCode.json")
    Call<Result> getPhoneCode(@Query("bizType")String bizType);

    /**
     * 解绑手机号
     * @param vCode
     * @return
     */
    @GET("unBiindUserMobile.json")
    Call<Result> unBindPhoneNumber(@Query("randomMobileVCode") String vCode);
}
