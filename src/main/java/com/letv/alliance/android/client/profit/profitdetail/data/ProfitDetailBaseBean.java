/*
 * Status, message and rows of one page. With no setters, its fields come only from the parsed
 * reply, and list stays null when the reply has none.
 */
package com.letv.alliance.android.client.profit.profitdetail.data;

import java.util.List;

/**
 * One page of settlementProfit.json.
 */
public class ProfitDetailBaseBean {
    String status;
    String message;
    List<ProfitDetailBean> list;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ProfitDetailBean> getList() {
        return list;
    }
}
