package com.letv.alliance.android.client.profit.invoice.data;

import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Delivers the invoice lookup to the listener. onNext and onCompleted fire only when status is
 * "200", onError otherwise.
 */
class InvoiceInfoCallback extends BaseCallback<InvoiceBaseBean> {
    final InvoiceRepository repository;
    final ResultListener listener;

    InvoiceInfoCallback(InvoiceRepository repository, ResultListener listener) {
        super(listener);
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<InvoiceBaseBean> call, Response<InvoiceBaseBean> response) {
        try {
            // An ApiException thrown while unwrapping goes to listener.onError below.
            InvoiceBaseBean invoiceInfoBean = ApiUtils.unwrapResponse(response);
            // A null body calls no listener method; a status other than "200" goes to onError.
            if (invoiceInfoBean != null) {
                if (TextUtils.equals(invoiceInfoBean.status, "200")) {
                    listener.onNext(invoiceInfoBean);
                    listener.onCompleted();
                } else {
                    listener.onError(new ApiException(invoiceInfoBean.message));
                }
            }
        } catch (ApiException e) {
            listener.onError(e);
        }
    }

}
