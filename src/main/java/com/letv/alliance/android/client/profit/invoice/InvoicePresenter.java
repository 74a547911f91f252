/*
 * Carries requests from the invoice view to InvoiceRepository and sends the results back to the
 * view. Each operation shows loading on the view first, then passes an ApiListener bound to the
 * view to the repository. Its onNext hands the loaded result to showInvoiceInfo, or maps the
 * submit status to showSubmitResult.
 */
package com.letv.alliance.android.client.profit.invoice;

import android.content.Context;
import android.text.TextUtils;

import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.profit.invoice.data.InvoiceBaseBean;
import com.letv.alliance.android.client.profit.invoice.data.InvoiceRepository;

public class InvoicePresenter extends InvoiceContract.Presenter {

    private InvoiceRepository repository;
    /**
     * The listeners read this field when results arrive, so it must still refer to a live view at
     * that time.
     */
    InvoiceContract.View view;
    private Context context;
    public InvoicePresenter(Context context, InvoiceContract.View view, InvoiceRepository repository) {
        this.context = context;
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void loadInvoiceInfo(String userId) {
        // Loading is shown before the request starts. The ApiListener built with the view handles
        // the rest of the request's life.
        view.showLoading();
        repository.getInvoiceInfo(new ApiListener<InvoiceBaseBean>(view) {
            @Override
            public void onNext(InvoiceBaseBean invoiceBaseBean) {
                handleInvoiceResult(invoiceBaseBean);
            }

            public void handleInvoiceResult(InvoiceBaseBean invoiceBaseBean) {
                // Passes the nested result as it is, and showInvoiceInfo requires it to be
                // non-null.
                view.showInvoiceInfo(invoiceBaseBean.result);
            }
        }, userId);
    }

    @Override
    public void updateInvoice(String userName, String cookieUserId, String taxInfo, String compangInfo, String userSender, String mobile) {
        view.showLoading();
        repository.updateInvoiceInfo(new ApiListener<Result>(view) {
            @Override
            public void onNext(Result result) {
                handleSubmitResult(result);
            }

            public void handleSubmitResult(Result result) {
                // The status is compared as the text "200". Any other value, including null
                // (TextUtils.equals is null-safe), is reported as a failure.
                if (TextUtils.equals(result.getStatus(), "200")) {
                    view.showSubmitResult(true);
                } else {
                    view.showSubmitResult(false);
                }
            }
        },userName, cookieUserId, taxInfo,  compangInfo,  userSender,  mobile);
    }
}
