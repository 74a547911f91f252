package com.letv.alliance.android.client.mine.data;

import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import retrofit2.Call;
import retrofit2.Response;

class ProvinceRepository$1 extends BaseCallback<ProvinceBaseBean> {
    final ProvinceRepository this$0;
    /**
     * ProvinceRepository passes one listener as both the base-class listener and this field.
     */
    final ResultListener val$listener;

    ProvinceRepository$1(ProvinceRepository repository, ResultListener listener, ResultListener resultListener) {
        super(listener);
        this.this$0 = repository;
        this.val$listener = resultListener;
    }

    /**
     * A null body or a status other than "1" ends silently, without onNext, onCompleted or
     * onError.
     */
    public void onResponse(Call<ProvinceBaseBean> call, Response<ProvinceBaseBean> response) {
        try {
            ProvinceBaseBean baseBean = ApiUtils.unwrapResponse(response);
            if(baseBean != null && TextUtils.equals(baseBean.status, "1")) {
                // The full bean is forwarded, including status and message, not just result.
                this.val$listener.onNext(baseBean);
                this.val$listener.onCompleted();
            }
        } catch (ApiException e) {
            // Only an ApiException reaches onError. Other exceptions escape onResponse.
            this.val$listener.onError(e);
        }

    }
}
