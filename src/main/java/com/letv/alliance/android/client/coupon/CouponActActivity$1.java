package com.letv.alliance.android.client.coupon;

import com.letv.alliance.android.client.UnionApp;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.share.ShareDialog;
import com.letv.alliance.android.client.utils.UnionUtils;

/**
 * Share content for one act, given to ShareDialog by onResult.
 */
class CouponActActivity$1 implements ShareDialog.ContentListener {
    final CouponActActivity activity;
    final Act item;

    CouponActActivity$1(CouponActActivity activity, Act act) {
        this.activity = activity;
        this.item = act;
    }

    @Override
    public String getShareTitle() {
        return this.item.getTitle();
    }

    @Override
    public String getShareContent() {
        // The share content is the mobile picture URL, not text.
        return this.item.getPictureMobile();
    }

    /**
     * Built fresh on each call, adding a cps_id parameter tied to the current login's cookie user
     * id.
     */
    @Override
    public String getShareUrl() {
        return UnionUtils.setQueryParam(this.item.getUrlMobile(),
                "cps_id",
                "u_ljgg_app_" + UnionApp.getInstance().getLogin().getCookieUserId());
    }
}
