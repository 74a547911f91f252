/*
 * Response envelope of the invoice lookup: status and message, plus a result holding the invoice
 * and consignee records.
 */
package com.letv.alliance.android.client.profit.invoice.data;

public class InvoiceBaseBean {
    public String status;
    public String message;

    public class InvoiceResult {
        public InvoiceInfo invoiceInfo;
        public ConsigneeInfo consigneeInfo;

    }

    public InvoiceResult result;
}
