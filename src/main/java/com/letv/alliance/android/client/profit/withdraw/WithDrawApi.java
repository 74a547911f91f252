/*
 * Declares the withdrawal POST, which sends the user id and amount as query parameters rather than
 * as a body.
 */
package com.letv.alliance.android.client.profit.withdraw;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WithDrawApi {
    @POST("requestWithdraw")
    Call<WithDrawBean> requestWithdraw(@Query("userId") String userId, @Query("withdrawAmount") String withdrawAmount);
}
