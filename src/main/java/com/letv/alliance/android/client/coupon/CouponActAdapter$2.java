package com.letv.alliance.android.client.coupon;

import android.view.View;

import com.letv.alliance.android.client.home.data.Act;

/**
 * Share button: records the tap, then hands the row's act to the share listener.
 */
class CouponActAdapter$2 implements View.OnClickListener {
    final CouponActAdapter adapter;
    final CouponActAdapter.ViewHolder holder;

    CouponActAdapter$2(CouponActAdapter adapter, CouponActAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        this.adapter.mAgnesUtil.reportWidgetClick(String.format("A5-6-1_%d", Integer.valueOf(this.holder.getAdapterPosition() + 1)));
        Act item = (Act) this.adapter.mActs.get(this.holder.getAdapterPosition());
        // In CouponActActivity, this opens ShareDialog with QR code and copy-link options.
        this.adapter.mShareListener.onResult(item);
    }
}
