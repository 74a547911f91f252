/*
 * Holds the response to a coupon claim; both presenters count the coupons by the list's size
 * rather than by the couponCount string.
 */
package com.letv.alliance.android.client.coupon.data;

import java.util.ArrayList;

public class CouponReceive {
    String activityId;
    String couponCount;
    String userId;
    ArrayList<Coupon> couponList;

    public String getActivityId() {
        return activityId;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public String getUserId() {
        return userId;
    }

    public ArrayList<Coupon> getCouponList() {
        return couponList;
    }
}
