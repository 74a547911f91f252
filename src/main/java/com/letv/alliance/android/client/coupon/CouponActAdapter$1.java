package com.letv.alliance.android.client.coupon;

import android.view.View;

import com.letv.alliance.android.client.coupon.detail.CouponDetailActivity;
import com.letv.alliance.android.client.home.data.Act;

/**
 * Row tap: records the tap, then opens the detail screen for a result.
 */
class CouponActAdapter$1 implements View.OnClickListener {
    final CouponActAdapter adapter;
    final CouponActAdapter.ViewHolder holder;

    CouponActAdapter$1(CouponActAdapter adapter, CouponActAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The event id is the page prefix followed by the adapter position + 1.
        this.adapter.mAgnesUtil.reportWidgetClick(String.format("A5-6-1_%d", Integer.valueOf(this.holder.getAdapterPosition() + 1)));
        Act item = (Act) this.adapter.mActs.get(this.holder.getAdapterPosition());
        // REQUEST_CODE_ACT_DETAIL brings the detail screen's result back to
        // CouponActActivity.onActivityResult.
        CouponDetailActivity.start(this.adapter.mActivity, item, CouponActActivity.REQUEST_CODE_ACT_DETAIL, false);
    }
}
