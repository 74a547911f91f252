/*
 * Holds one parsed order-detail reply: a status and message, paging values kept as strings, and
 * the entry list that getDatas returns.
 */
package com.letv.alliance.android.client.profit.orderdetail.data;

import java.util.List;

public class OrderDetailBaseBean {
    public String status;
    public String message;
    public String info;
    public String currentPage;
    public String pageSize;
    public List<OrderDetailBean> list;

    public List<OrderDetailBean> getDatas() {
        return list;
    }
}
