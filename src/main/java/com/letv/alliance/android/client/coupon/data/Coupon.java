/*
 * Holds one coupon as returned by the server: card number and name, usage start and end dates as
 * strings, face value, and the activity, batch and user ids.
 */
package com.letv.alliance.android.client.coupon.data;

/**
 * No constructor or setter in this class assigns the fields, and the getters return them
 * unchanged, so an unset string reads as null and an unset int as 0. The dates are kept as strings
 * and are not parsed here.
 */
public class Coupon {

    /**
     * 卡号
     */
    private String cardNo;
    /**
     * 使用开始时间
     */
    private String useStartDate;
    /**
     * 使用结束时间
     */
    private String useEndDate;
    /**
     * 优惠券活动id
     */
    private int couponActivityId;
    /**
     * 绑定用户id
     */
    private String bindUserId;
    /**
     * 优惠券批次id
     */
    private int couponBatchId;
    /**
     * 领取用户id
     */
    private String userId;
    /**
     * 面值
     */
    private int cash;
    /**
     * 卡名字
     */
    private String cardName;
    private String remark;

    public String getBindUserId() {
        return bindUserId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getCash() {
        return cash;
    }

    public int getCouponActivityId() {
        return couponActivityId;
    }

    public int getCouponBatchId() {
        return couponBatchId;
    }

    public String getRemark() {
        return remark;
    }

    public String getUseEndDate() {
        return useEndDate;
    }

    public String getUseStartDate() {
        return useStartDate;
    }

    public String getUserId() {
        return userId;
    }
}
