/*
 * Fills the fragment's twelve view fields from the given source by resource id, and returns an
 * unbinder that later nulls those same fields. bind needs the fragment's layout to exist already.
 * Each lookup uses findRequiredView, so a missing id makes the bind throw, and the quoted field
 * name describes the failure. Calling unbind a second time throws, because the first call drops
 * the target reference.
 */
package com.letv.alliance.android.client.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class MineFragment$$ViewBinder<T extends com.letv.alliance.android.client.mine.MineFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first, holding the target before any field is set; subclasses can
    // supply their own through createUnbinder.
    InnerUnbinder unbinder = createUnbinder(target);
    // One local is reused for every lookup: each pair finds the view, then castView converts it to
    // the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.mine_phone_rl, "field 'mMinePhone_rl'");
    target.mMinePhone_rl = finder.castView(view, R.id.mine_phone_rl, "field 'mMinePhone_rl'");
    view = finder.findRequiredView(source, R.id.mine_aplay_rl, "field 'mMineAplay_rl'");
    target.mMineAplay_rl = finder.castView(view, R.id.mine_aplay_rl, "field 'mMineAplay_rl'");
    view = finder.findRequiredView(source, R.id.mine_pay_rl, "field 'mMinePay_rl'");
    target.mMinePay_rl = finder.castView(view, R.id.mine_pay_rl, "field 'mMinePay_rl'");
    view = finder.findRequiredView(source, R.id.mine_coupon_rl, "field 'mMineCoupon_rl'");
    target.mMineCoupon_rl = finder.castView(view, R.id.mine_coupon_rl, "field 'mMineCoupon_rl'");
    view = finder.findRequiredView(source, R.id.mine_lecode_rl, "field 'mMineLecode_rl'");
    target.mMineLecode_rl = finder.castView(view, R.id.mine_lecode_rl, "field 'mMineLecode_rl'");
    view = finder.findRequiredView(source, R.id.mine_question_rl, "field 'mMineQuestion_rl'");
    target.mMineQuestion_rl = finder.castView(view, R.id.mine_question_rl, "field 'mMineQuestion_rl'");
    view = finder.findRequiredView(source, R.id.mine_skills_rl, "field 'mMineSkills_rl'");
    target.mMineSkills_rl = finder.castView(view, R.id.mine_skills_rl, "field 'mMineSkills_rl'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.btn_back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mSetting'");
    target.mSetting = finder.castView(view, R.id.tv_titlebar_right, "field 'mSetting'");
    view = finder.findRequiredView(source, R.id.mine_img, "field 'mRoundedImageView'");
    target.mRoundedImageView = finder.castView(view, R.id.mine_img, "field 'mRoundedImageView'");
    view = finder.findRequiredView(source, R.id.mine_info_tv, "field 'mID'");
    target.mID = finder.castView(view, R.id.mine_info_tv, "field 'mID'");
    return unbinder;
  }

  /**
   * Factory that can be overridden; the raw constructor call returns an InnerUnbinder tied to this
   * target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.letv.alliance.android.client.mine.MineFragment> implements Unbinder {
    /**
     * Set to null by the first unbind, which marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws instead of touching a fragment that was already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Must null exactly the fields that bind assigns; a binding added without a matching line here
     * keeps that view referenced after unbind.
     */
    protected void clearFields(T target) {
      target.mMinePhone_rl = null;
      target.mMineAplay_rl = null;
      target.mMinePay_rl = null;
      target.mMineCoupon_rl = null;
      target.mMineLecode_rl = null;
      target.mMineQuestion_rl = null;
      target.mMineSkills_rl = null;
      target.mBack = null;
      target.mTitle = null;
      target.mSetting = null;
      target.mRoundedImageView = null;
      target.mID = null;
    }
  }
}
