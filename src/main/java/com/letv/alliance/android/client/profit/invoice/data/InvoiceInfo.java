/*
 * Holder for one invoice delivery record as the lookup returns it, including express and sender
 * details.
 */
package com.letv.alliance.android.client.profit.invoice.data;

public class InvoiceInfo {
    public int id;
    public String userId;
    public String userName;
    public String expressNumber;
    public String expressCompany;
    public String senderName;
    public String phoneNumber;
    public String createTime;
    public String updateTime;
    public int createId;
}
