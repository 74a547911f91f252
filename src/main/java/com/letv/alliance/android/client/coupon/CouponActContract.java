/*
 * Pairs the screen callbacks that CouponActActivity implements with the presenter calls made by
 * that activity and by CouponActAdapter. A load or receive asked of the Presenter is answered
 * through the matching View method, such as showActs, showReceiveSuccess, showCommissionRule or
 * showErrorView.
 */
package com.letv.alliance.android.client.coupon;

import com.letv.alliance.android.client.base.BasePresenter;
import com.letv.alliance.android.client.base.BaseView;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.home.data.CommissionRule;

import java.util.ArrayList;

public interface CouponActContract {

    interface View extends BaseView<Presenter> {
        void showActs(ArrayList<Act> acts);

        void showReceiveSuccess(String actId, int receiveNum);

        void showCommissionRule(CommissionRule ruleInfo);

        void showErrorView(Throwable e);
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadActs();
        public abstract void receiveCoupon(String id);
        public abstract void loadCommissionRule();

    }

}
