/*
 * Defines the two sides of the invoice screen: the view shows loaded consignee and invoice data
 * and the submit outcome, and the presenter loads invoice data for a user and submits an update.
 */
package com.letv.alliance.android.client.profit.invoice;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.profit.invoice.data.InvoiceBaseBean;

public interface InvoiceContract {
    interface View extends BaseView {
        void showInvoiceInfo(InvoiceBaseBean.InvoiceResult invoiceResult);
        void showSubmitResult(boolean success);
    }
    abstract class Presenter extends BasePresenter {
        public abstract void loadInvoiceInfo(String userId);
        /**
         * The caller collects the user's name, id and mobile alongside the form fields.
         */
        public abstract void updateInvoice(String userName, String cookieUserId, String taxInfo, String compangInfo, String userSender, String mobile);
    }
}
