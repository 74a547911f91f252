package com.letv.alliance.android.client.profit.orderdetail.data;

/**
 * One order of orderProfit.json; every value is text, as the rows show it.
 */
public class OrderDetailBean {
    private String orderId;
    private String orderPrice;
    private String orderTime;
    private String preCommission;
    private String orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getPreCommission() {
        return preCommission;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
