/*
 * Fetches the shopping cart asynchronously for a ResultListener. A lazily created singleton builds
 * one shared CartApi bound to the caller's cookie jar. shoppingCart enqueues the request; on a
 * response it unwraps the body and checks its status, then calls either onNext followed by
 * onCompleted, or onError once.
 */
package com.letv.alliance.android.client.data;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.data.base.ResultObject;
import com.letv.alliance.android.client.home.data.ShoppingCart;
import com.letv.alliance.android.client.utils.ApiUtils;

import okhttp3.CookieJar;
import retrofit2.Call;
import retrofit2.Response;

public class CartRepository {
    /**
     * Static, so it is shared by the class; the constructor's null check builds it only on the
     * first construction.
     */
    private static CartApi cartApi;

    public static CartRepository getInstance(CookieJar cookieJar) {
        return Holder.getInstance(cookieJar);
    }
    private static class Holder {
        private static CartRepository repo;
        /**
         * Only the first call's cookie jar is used: once repo exists, later arguments are ignored
         * and the same instance is returned.
         */
        static CartRepository getInstance(CookieJar cookieJar) {
            if (repo == null) {
                repo = new CartRepository(cookieJar);
            }
            return repo;
        }
    }
    private CartRepository(CookieJar cookieJar) {
        if (cartApi == null) {
            cartApi = ApiFactory.newApi("https://mcart.shop.example/api/", CartApi.class, cookieJar);
        }
    }

    public void shoppingCart(final ResultListener<ShoppingCart> listener) {
        Call<ResultObject<ShoppingCart>> call = cartApi.shoppingCart();
        call.enqueue(new BaseCallback<ResultObject<ShoppingCart>>(listener) {
            @Override
            public void onResponse(Call<ResultObject<ShoppingCart>> call, Response<ResultObject<ShoppingCart>> response) {
                try {
                    // unwrapResponse can throw ApiException, which the catch below passes to
                    // onError; the raw ResultObject type is why the result is cast back to
                    // ShoppingCart.
                    ResultObject result = ApiUtils.unwrapResponse(response);
                    // Status is compared as the string "200"; calling equals on the literal sends
                    // a null status down the error branch instead of throwing.
                    if ("200".equals(result.getStatus())) {
                        listener.onNext((ShoppingCart) result.getResult());
                        listener.onCompleted();
                    } else {
                        listener.onError(new ApiException(result));
                    }
                } catch (ApiException e) {
                    listener.onError(e);
                }
            }
        });
    }
}
