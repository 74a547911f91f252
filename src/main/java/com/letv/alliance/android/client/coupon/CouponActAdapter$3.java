package com.letv.alliance.android.client.coupon;

import android.view.View;

import com.letv.alliance.android.client.home.data.Act;

/**
 * Claim button: records the tap, then asks the presenter to claim by act id.
 */
class CouponActAdapter$3 implements View.OnClickListener {
    final CouponActAdapter adapter;
    final CouponActAdapter.ViewHolder holder;

    CouponActAdapter$3(CouponActAdapter adapter, CouponActAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.mAgnesUtil.reportWidgetClick(String.format("A5-6-1_%d", Integer.valueOf(this.holder.getAdapterPosition() + 1)));
        Act item = (Act) this.adapter.mActs.get(this.holder.getAdapterPosition());
        // On success the view is expected to get showReceiveSuccess with this id.
        this.adapter.mPresenter.receiveCoupon(item.getId());
    }
}
