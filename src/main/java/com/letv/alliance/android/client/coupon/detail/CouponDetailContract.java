/*
 * Defines the coupon detail screen's view and presenter pair. Each type argument is one of
 * CouponAdapter's TYPE constants. showCoupons replaces a list with its first page, while
 * appendCoupons adds a later page to it.
 */
package com.letv.alliance.android.client.coupon.detail;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.coupon.data.Coupon;
import com.letv.alliance.android.client.home.data.CommissionRule;

import java.util.List;

public interface CouponDetailContract {
    interface View extends BaseView<Presenter> {
        void showCoupons(int type, List<Coupon> coupons);

        void appendCoupons(int type, List<Coupon> coupons);

        void showReceivedCount(int count);

        /**
         * The presenter calls this only when a first-page request fails; failures on later pages
         * are handled by the base listener alone.
         */
        void showLoadError(int type, Throwable e);

        void showCommissionRule(CommissionRule commissionRule);
    }

    abstract class Presenter extends BasePresenter {

        public abstract void loadCoupons(String activityId, int type);

        public abstract void loadMoreCoupons(String activityId, int type);

        public abstract void receiveCoupon(String activityId);

        public abstract void loadCommissionRule();
    }
}
