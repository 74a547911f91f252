/*
 * Passes the parsed Result of an invoice update to the listener, onNext then onCompleted, and
 * routes an ApiException raised while unwrapping the response to onError.
 */
package com.letv.alliance.android.client.profit.invoice.data;

import com.letv.alliance.android.client.data.base.ApiException;
import com.letv.alliance.android.client.data.base.BaseCallback;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.data.base.ResultListener;
import com.letv.alliance.android.client.utils.ApiUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Delivers the invoice update result, whatever its status.
 */
class InvoiceUpdateCallback extends BaseCallback<Result> {
    final InvoiceRepository repository;
    final ResultListener listener;

    InvoiceUpdateCallback(InvoiceRepository repository, ResultListener listener) {
        super(listener);
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<Result> call, Response<Result> response) {
        try {
            // A null body calls no listener method at all, so in that case the listener is never
            // told the request ended.
            Result updateInvoiceInfoBean = ApiUtils.unwrapResponse(response);
            // Every status is passed on; the presenter tells success from failure.
            if (updateInvoiceInfoBean != null) {
                listener.onNext(updateInvoiceInfoBean);
                listener.onCompleted();
            }
        } catch (ApiException e) {
            // Only an ApiException thrown while unwrapping reaches onError from here.
            listener.onError(e);
        }

    }
}
