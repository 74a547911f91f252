package com.letv.alliance.android.client.coupon.data;

import java.util.ArrayList;

/**
 * One page of coupons: JSON {"res": {"list": [Coupon...]}}.
 */
public class CouponList {
    private Res res;

    public Res getRes() {
        return res;
    }

    public static class Res {
        private ArrayList<Coupon> list;

        public ArrayList<Coupon> getList() {
            return list;
        }
    }
}
