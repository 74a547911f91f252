/*
 * Fetches one page of order details through a single shared Retrofit client and reports it to a
 * ResultListener. The API object is built on first construction and stored in a static field, and
 * getInstance keeps a single repository. getOrderDetail enqueues the call and unwraps the
 * response. It then sends either the list followed by completion, or an error, to the listener.
 */
package com.letv.alliance.android.client.profit.orderdetail.data;

import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import java.util.List;

import okhttp3.CookieJar;
import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailRepository {

    private static OrderDetailApi payInfoApi;
    private static OrderDetailRepository instance;

    /**
     * Later calls return the existing instance and ignore their cookieJar argument.
     */
    public static OrderDetailRepository getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new OrderDetailRepository(cookieJar);
        }
        return instance;
    }

    private OrderDetailRepository(CookieJar cookieJar) {
        if (payInfoApi == null) {
            payInfoApi = ApiFactory.newApi("https://union-api.example/api/", OrderDetailApi.class, cookieJar);
        }
    }

    public void getOrderDetail(final ResultListener<List<OrderDetailBean>> listener, String userId, int currentPage, int pageSize) {
        payInfoApi.getOrderDetail(userId, currentPage, pageSize).enqueue(new BaseCallback<OrderDetailBaseBean>(listener) {
            @Override
            public void onResponse(Call<OrderDetailBaseBean> call, Response<OrderDetailBaseBean> response) {
                try {
                    OrderDetailBaseBean orderDetailBaseBean = ApiUtils.unwrapResponse(response);
                    // A null body ends the callback with no listener call at all.
                    if (orderDetailBaseBean == null) {
                        return;
                    }
                    // Only status "success" delivers data; any other status goes to onError
                    // with its message.
                    if (TextUtils.equals(orderDetailBaseBean.status, "success")) {
                        listener.onNext(orderDetailBaseBean.getDatas());
                        listener.onCompleted();
                    } else {
                        listener.onError(new ApiException(orderDetailBaseBean.message));
                    }
                } catch (ApiException e) {
                    listener.onError(e);
                }
            }
        });
    }
}
