/*
 * Loads the paged coupon lists for the share, bound and used types, claims coupons and fetches the
 * commission rule, sending each result to the view. Each type has its own page counter, which is
 * updated only when a response is shown, so a refresh replaces the list and later pages are
 * appended only in order. loadCoupons resets the counter and then reuses loadMoreCoupons, so both
 * go through the same request path.
 */
package com.letv.alliance.android.client.coupon.detail;

import android.content.Context;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.coupon.data.Coupon;
import com.letv.alliance.android.client.coupon.data.CouponList;
import com.letv.alliance.android.client.coupon.data.CouponReceive;
import com.letv.alliance.android.client.data.CommissionRepository;
import com.letv.alliance.android.client.data.UnionRepository;
import com.letv.alliance.android.client.data.base.ApiListener;
import com.letv.alliance.android.client.home.data.CommissionRule;
import com.letv.lemall.lecube.R;

import java.util.List;

public class CouponDetailPresenter extends CouponDetailContract.Presenter {
    CommissionRule commissionRule;
    Context context;
    CouponDetailContract.View view;
    UnionRepository unionRepository;
    CommissionRepository commissionRepository;
    /**
     * Each counter holds the last page shown for its type; 0 means nothing has been loaded yet,
     * and pages count from 1.
     */
    int sharePage;
    int boundPage;
    int usedPage;
    /**
     * This is compared with page numbers, so it marks the first page, whose result replaces the
     * list instead of being appended.
     */
    static final int REFRESH_TYPE = 1;

    CouponDetailPresenter(Context context, CouponDetailContract.View view){
        this.context = context;
        this.view = view;
        this.unionRepository = UnionRepository.getInstance(UnionApp.getInstance().getCookieJar());
        this.commissionRepository = CommissionRepository.getInstance(UnionApp.getInstance().getCookieJar());
    }

    @Override
    public void loadCoupons(String activityId, int type) {
        // An unknown type resets nothing, yet loadMoreCoupons still requests usedPage + 1 for it.
        if (type == CouponAdapter.TYPE_SHARE) {
            sharePage = 0;
        } else if (type == CouponAdapter.TYPE_BOUND) {
            boundPage = 0;
        } else if (type == CouponAdapter.TYPE_USED) {
            usedPage = 0;
        }
        // With the counter at 0 this requests page 1, which the callback treats as a refresh.
        loadMoreCoupons(activityId, type);
    }

    @Override
    public void loadMoreCoupons(final String activityId, final int type) {
        int page = 0;
        if (type == CouponAdapter.TYPE_SHARE) {
            page = sharePage + 1;
        } else if (type == CouponAdapter.TYPE_BOUND) {
            page = boundPage + 1;
        } else {
            // Any type other than share or bound reads usedPage, and setPage writes the same
            // counter.
            page = usedPage + 1;
        }
        // The callback needs a final copy, and it judges the response by the page that was
        // requested, not by the counter's value when the response arrives.
        final int nextPage = page;
        view.showLoading();
        // Pages are requested 30 coupons at a time.
        unionRepository.getCouponList(activityId, type, nextPage, 30, new ApiListener<CouponList>(view) {
            @Override
            public void onNext(CouponList result) {
                onCouponsLoaded(result);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (nextPage == REFRESH_TYPE) {
                    view.showLoadError(type, t);
                }
            }

            @Override
            public String errorHint() {
                return context.getString(R.string.get_coupon_fail);
            }

            public void onCouponsLoaded(CouponList result) {
                List<Coupon> coupons = result.getRes().getList();
                // A first-page response always replaces the list and sets the counter to 1, even
                // if later pages had already been shown.
                if (nextPage == REFRESH_TYPE) {
                    view.showCoupons(type, coupons);
                    setPage(type, nextPage);
                } else {
                    int currentPage = type == CouponAdapter.TYPE_SHARE ? sharePage
                            : type == CouponAdapter.TYPE_BOUND ? boundPage : usedPage;
                    //只追加下一页，重复调用不做处理.
                    if (nextPage == currentPage + 1) {
                        view.appendCoupons(type, coupons);
                        setPage(type, nextPage);
                    }
                }
            }
        });
    }

    /**
     * Called only after the view has shown a page, so a failed request leaves the counter
     * unchanged and the same page is requested again next time.
     */
    private void setPage(int type, int page) {
        if (type == CouponAdapter.TYPE_SHARE) {
            sharePage = page;
        } else if (type == CouponAdapter.TYPE_BOUND) {
            boundPage = page;
        } else {
            usedPage = page;
        }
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
                return context.getString(R.string.receive_fail);
            }

            public void onCouponReceived(CouponReceive result) {
                int count = 0;
                if (result.getCouponList() != null) {
                    count = result.getCouponList().size();
                }
                // The view gets the size of the returned list, or 0 when the list is null.
                view.showReceivedCount(count);
            }
        });
    }

    @Override
    public void loadCommissionRule() {
        // The rule is cached after the first success; while it is still null, each call sends a
        // new request, including after a failure.
        if (commissionRule == null) {
            view.showLoading();
            commissionRepository.getCommissionRule(new ApiListener<CommissionRule>(view){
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
