/*
 * Declares the Retrofit GET that signs in with an SSO token and an expire type, returning the
 * login data in a ResultList.
 */
package com.letv.alliance.android.client.data;

import com.letv.alliance.android.client.data.base.ResultList;
import com.letv.alliance.android.client.login.data.Login;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UnionLoginApi {
    @GET("leTVPhoneThirdPartyLogin.json")
    Call<ResultList<Login>> login(@Query("SSO_TK") String token,
                                  @Query("EXPIRE_TYPE") int expireType);
}
