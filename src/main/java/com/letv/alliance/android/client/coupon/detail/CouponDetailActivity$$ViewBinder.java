/*
 * Binds the views of the coupon detail screen to the matching fields of a CouponDetailActivity and
 * gives back an Unbinder that clears those fields again. bind looks up each view by resource id in
 * the given source and casts it where the field has a narrower type than View. It then returns an
 * InnerUnbinder that holds the target. That unbinder's unbind nulls the same set of fields that
 * bind assigned, and it can be called only once.
 */
package com.letv.alliance.android.client.coupon.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class CouponDetailActivity$$ViewBinder<T extends CouponDetailActivity> implements ViewBinder<T> {
  /**
   * Does all lookups in one pass and stops at the first missing view. The target's fields are
   * written as each view is found, so a failure part way through leaves the earlier fields set.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from an overridable factory method, so a subclass can return its own
    // InnerUnbinder that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source. The quoted field description is
    // only used to name the field in that failure message.
    view = finder.findRequiredView(source, R.id.rv_coupon_detail, "field 'mRecyclerView'");
    // castView is used for fields typed narrower than View. Fields declared as plain View, such as
    // mViewEmpty, take the found view directly.
    target.mRecyclerView = finder.castView(view, R.id.rv_coupon_detail, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mViewEmpty'");
    target.mViewEmpty = view;
    view = finder.findRequiredView(source, R.id.error, "field 'mViewError'");
    target.mViewError = view;
    view = finder.findRequiredView(source, R.id.btn_error, "field 'mBtnError'");
    target.mBtnError = view;
    view = finder.findRequiredView(source, R.id.vg_coupon_detail_coupon_list, "field 'mVgCouponList'");
    target.mVgCouponList = view;
    view = finder.findRequiredView(source, R.id.nsv_coupon_detail, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.nsv_coupon_detail, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.vg_coupon_detail_titlebar, "field 'mVgTitleBar'");
    target.mVgTitleBar = finder.castView(view, R.id.vg_coupon_detail_titlebar, "field 'mVgTitleBar'");
    view = finder.findRequiredView(source, R.id.vg_coupon_detail_bottom_bar, "field 'mVgBottomBar'");
    target.mVgBottomBar = finder.castView(view, R.id.vg_coupon_detail_bottom_bar, "field 'mVgBottomBar'");
    view = finder.findRequiredView(source, R.id.rg_coupon_detail, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.rg_coupon_detail, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.rb_coupon_detail_unbound, "field 'mRbUnbound'");
    target.mRbUnbound = finder.castView(view, R.id.rb_coupon_detail_unbound, "field 'mRbUnbound'");
    view = finder.findRequiredView(source, R.id.rb_coupon_detail_bound, "field 'mRbBound'");
    target.mRbBound = finder.castView(view, R.id.rb_coupon_detail_bound, "field 'mRbBound'");
    view = finder.findRequiredView(source, R.id.rb_coupon_detail_used, "field 'mRbUsed'");
    target.mRbUsed = finder.castView(view, R.id.rb_coupon_detail_used, "field 'mRbUsed'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
    target.mBtnBack = view;
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_coupon_detail_act_title, "field 'mTvActTitle'");
    target.mTvActTitle = finder.castView(view, R.id.tv_coupon_detail_act_title, "field 'mTvActTitle'");
    view = finder.findRequiredView(source, R.id.tv_coupon_act_time, "field 'mTvActTime'");
    target.mTvActTime = finder.castView(view, R.id.tv_coupon_act_time, "field 'mTvActTime'");
    view = finder.findRequiredView(source, R.id.tv_coupon_detail_event_description, "field 'mTvActDescription'");
    target.mTvActDescription = finder.castView(view, R.id.tv_coupon_detail_event_description, "field 'mTvActDescription'");
    view = finder.findRequiredView(source, R.id.img_coupon_detail, "field 'mIvAct'");
    target.mIvAct = finder.castView(view, R.id.img_coupon_detail, "field 'mIvAct'");
    view = finder.findRequiredView(source, R.id.btn_coupon_detail_receive_coupon, "field 'mBtnReceive'");
    target.mBtnReceive = finder.castView(view, R.id.btn_coupon_detail_receive_coupon, "field 'mBtnReceive'");
    view = finder.findRequiredView(source, R.id.btn_coupon_detail_commission, "field 'mBtnCommission'");
    target.mBtnCommission = finder.castView(view, R.id.btn_coupon_detail_commission, "field 'mBtnCommission'");
    // The unbinder returned here is the only object that can later null these fields, so the
    // caller has to keep it if it wants to release the views.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target between bind and unbind. A null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends CouponDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call fails instead of silently doing nothing, because target was set to
      // null by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      // Dropping the reference after clearing means this unbinder no longer keeps the activity
      // reachable.
      target = null;
    }

    /**
     * Nulls every field that bind assigned. Any field added to bind must also be added here, or it
     * will keep its view after unbind.
     */
    protected void clearBindings(T target) {
      target.mRecyclerView = null;
      target.mViewEmpty = null;
      target.mViewError = null;
      target.mBtnError = null;
      target.mVgCouponList = null;
      target.mScrollView = null;
      target.mVgTitleBar = null;
      target.mVgBottomBar = null;
      target.mRadioGroup = null;
      target.mRbUnbound = null;
      target.mRbBound = null;
      target.mRbUsed = null;
      target.mBtnBack = null;
      target.mTvTitle = null;
      target.mTvActTitle = null;
      target.mTvActTime = null;
      target.mTvActDescription = null;
      target.mIvAct = null;
      target.mBtnReceive = null;
      target.mBtnCommission = null;
    }
  }
}
