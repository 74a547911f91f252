/*
 * Loads the activity list, claims coupons for an activity and fetches the commission rule, each
 * time calling the view's showLoading first and then passing the result to the view from an
 * ApiListener callback. Each listener gets the view in its constructor, so the base listener's
 * error handling runs before or instead of the overrides here. The commission rule is cached after
 * its first successful load, so later calls show it without another request.
 */
package com.letv.alliance.android.client.coupon;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.data.CommissionRepository;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.home.data.CommissionRule;
import com.letv.alliance.android.client.coupon.data.CouponReceive;
import com.letv.lemall.lecube.R;

import java.util.ArrayList;

public class CouponActPresenter extends CouponActContract.Presenter {
    /**
     * Null until the first successful rule load; once set it is never cleared, so this presenter
     * shows the same rule for the rest of its life.
     */
    CommissionRule commissionRule;
    Context context;
    CouponActContract.View view;
    UnionRepository unionRepository;
    CommissionRepository commissionRepository;

    CouponActPresenter(Context context, CouponActContract.View view) {
        this.context = context;
        this.view = view;
        // Both repositories come from getInstance with the application's cookie jar, so their
        // requests share that jar's cookies.
        this.unionRepository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
        this.commissionRepository = CommissionRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void loadActs() {
        view.showLoading();
        unionRepository.getActList(2, new ApiListener<ArrayList<Act>>(view) {
            @Override
            public void onNext(ArrayList<Act> result) {
                onActsLoaded(result);
            }

            @Override
            public void onError(Throwable t) {
                // The base handling runs first, then the view is asked for its error view.
                super.onError(t);
                view.showErrorView(t);
            }

            public void onActsLoaded(ArrayList<Act> acts) {
                view.showActs(acts);
            }
        });
    }

    @Override
    public void receiveCoupon(String activityId) {
        view.showLoading();
        unionRepository.receiveCoupon(activityId, new ApiListener<CouponReceive>(view) {
            @Override
            public void onNext(CouponReceive result) {
                onCouponReceived(result);
            }

            @Override
            public String errorHint() {
                // Supplies the receive_fail string as this request's error hint to the base
                // listener.
                return context.getString(R.string.receive_fail);
            }

            public void onCouponReceived(CouponReceive result) {
                // The count is the size of the returned list, not the couponCount string; a null
                // list gives 0, and a list of 3 coupons gives 3.
                int count = 0;
                if (result.getCouponList() != null) {
                    count = result.getCouponList().size();
                }
                // The activity id is read from the response, not taken from the activityId
                // argument.
                view.showReceiveSuccess(result.getActivityId(), count);
            }
        });
    }

    @Override
    public void loadCommissionRule() {
        // Only the first call, or any call made before a load succeeds, sends a request; a failed
        // load leaves the field null, so the next call tries again.
        if (commissionRule == null) {
            view.showLoading();
            commissionRepository.getCommissionRule(new ApiListener<CommissionRule>(view) {
                @Override
                public void onNext(CommissionRule result) {
                    onCommissionRuleLoaded(result);
                }

                @Override
                public String errorHint() {
                    return context.getString(R.string.receive_cr_fail);
                }

                public void onCommissionRuleLoaded(CommissionRule rule) {
                    commissionRule = rule;
                    view.showCommissionRule(rule);
                }
            });
        } else {
            view.showCommissionRule(commissionRule);
        }
    }
}
