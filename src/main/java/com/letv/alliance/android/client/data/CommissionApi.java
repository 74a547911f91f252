/*
 * Declares the Retrofit GET that fetches the commission rule as a CommissionRule wrapped in a
 * ResultObject.
 */
package com.letv.alliance.android.client.data;

import com.letv.alliance.android.client.data.base.ResultObject;
import com.letv.alliance.android.client.home.data.CommissionRule;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CommissionApi {
    @GET("commissionRule/getCommissionRule")
    Call<ResultObject<CommissionRule>> commissionRule();
}
