package com.letv.alliance.android.client.coupon;

import android.view.View;

/**
 * Commission button: records the tap and loads the rule, with no row data passed.
 */
class CouponActAdapter$4 implements View.OnClickListener {
    final CouponActAdapter adapter;
    final CouponActAdapter.ViewHolder holder;

    CouponActAdapter$4(CouponActAdapter adapter, CouponActAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.mAgnesUtil.reportWidgetClick(String.format("A5-6-1_%d", Integer.valueOf(this.holder.getAdapterPosition() + 1)));
        // The rule request takes no act id, so every row loads the same rule.
        this.adapter.mPresenter.loadCommissionRule();
    }
}
