/*
 * Shares one InvoiceApi across the app and turns each call into an enqueued request whose reply
 * goes to a callback: InvoiceInfoCallback for lookups, InvoiceUpdateCallback for updates.
 * getInstance must be called before either method, because the constructor is what creates the
 * API.
 */
package com.letv.alliance.android.client.profit.invoice.data;

import com.letv.alliance.android.client.data.base.ApiFactory;
import com.letv.alliance.android.client.data.base.Result;
import com.letv.alliance.android.client.data.base.ResultListener;

import okhttp3.CookieJar;

public class InvoiceRepository {
    private static InvoiceRepository instance;
    private static InvoiceApi mInvoiceApi;


    /**
     * Only the first call's cookieJar is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static InvoiceRepository getInstance(CookieJar cookieJar) {
        if (instance == null) {
            instance = new InvoiceRepository(cookieJar);
        }
        return instance;
    }


    private InvoiceRepository(CookieJar cookieJar) {

        if (mInvoiceApi == null) {
            mInvoiceApi = ApiFactory.newApi("https://commission.example/invoiceInfo/",InvoiceApi.class , cookieJar);
        }
    }

    public void getInvoiceInfo(ResultListener<InvoiceBaseBean>Listener, String userId){
        mInvoiceApi.getInfo(userId).enqueue(new InvoiceInfoCallback(this, Listener));
    }


    public void updateInvoiceInfo(ResultListener<Result>Listener, String userName, String userId, String expressNumber, String expressCompany, String senderName, String phoneNumber){
        mInvoiceApi.updateInfo(userName,userId,expressNumber,expressCompany,senderName,phoneNumber).enqueue(new InvoiceUpdateCallback(this,Listener));
    }
}
