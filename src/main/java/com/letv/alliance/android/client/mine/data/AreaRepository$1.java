package com.letv.alliance.android.client.mine.data;

import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import retrofit2.Call;
import retrofit2.Response;

class AreaRepository$1 extends BaseCallback<AreaBaseBean> {
    final AreaRepository this$0;
    /**
     * AreaRepository passes the same listener for both the base class and this field.
     */
    final ResultListener val$listener;

    AreaRepository$1(AreaRepository repository, ResultListener listener, ResultListener resultListener) {
        super(listener);
        this.this$0 = repository;
        this.val$listener = resultListener;
    }

    /**
     * With a null body or a status other than "1", none of onNext, onCompleted or onError is
     * called, so the listener hears nothing.
     */
    public void onResponse(Call<AreaBaseBean> call, Response<AreaBaseBean> response) {
        try {
            AreaBaseBean baseBean = ApiUtils.unwrapResponse(response);
            if(baseBean != null && TextUtils.equals(baseBean.status, "1")) {
                this.val$listener.onNext(baseBean.result);
                this.val$listener.onCompleted();
            }
        } catch (ApiException e) {
            // Only an ApiException is routed to onError. Any other exception propagates out of
            // onResponse.
            this.val$listener.onError(e);
        }

    }
}
