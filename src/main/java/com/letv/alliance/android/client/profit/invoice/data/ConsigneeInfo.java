/*
 * Plain holder for one consignee record, filled from the invoice lookup response.
 */
package com.letv.alliance.android.client.profit.invoice.data;

public class ConsigneeInfo {
    public String id;
    public String phoneNumber;
    public String createTime;
    public String userName;
    public String address;
}
