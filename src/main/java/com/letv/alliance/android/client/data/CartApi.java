/*
 * Declares the Retrofit GET that fetches the cart item count as a ShoppingCart wrapped in a
 * ResultObject.
 */
package com.letv.alliance.android.client.data;

import com.letv.alliance.android.client.data.base.ResultObject;
import com.letv.alliance.android.client.home.data.ShoppingCart;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CartApi {
    @GET("query/getItemCount.json")
    Call<ResultObject<ShoppingCart>> shoppingCart();
}
