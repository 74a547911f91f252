/*
 * Connects ActivityCampusInfo's thirteen view fields to their layout views and clears them again.
 * bind looks up each view by its resource id in the source, casts it to the field's type and
 * assigns it. It then returns an InnerUnbinder holding the target. Calling unbind on that object
 * nulls every bound field and drops the target reference, so the same unbinder cannot clear twice.
 */
package com.letv.alliance.android.client.mine.campusapply;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class ActivityCampusInfo$$ViewBinder<T extends ActivityCampusInfo> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup through createUnbinder, so a subclass can supply
    // its own InnerUnbinder; it keeps the same target that the lines below fill in.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each field's name is passed as the description, so a missing id or a wrong widget type is
    // reported against that field; the view is fetched as required, so binding stops at the first
    // absent id.
    target.mTitleBack = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'mTitleBack'"), R.id.btn_back, "field 'mTitleBack'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'"), R.id.tv_titlebar_title, "field 'mTitle'");
    target.mTitleInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTitleInfo'"), R.id.tv_titlebar_right, "field 'mTitleInfo'");
    target.mProvince = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_province_select, "field 'mProvince'"), R.id.mine_province_select, "field 'mProvince'");
    target.mCampusName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_campus_name, "field 'mCampusName'"), R.id.mine_campus_name, "field 'mCampusName'");
    target.mCampusDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_campus_date, "field 'mCampusDate'"), R.id.mine_campus_date, "field 'mCampusDate'");
    target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_campus_personname, "field 'mName'"), R.id.mine_campus_personname, "field 'mName'");
    target.mPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_campus_phone, "field 'mPhone'"), R.id.mine_campus_phone, "field 'mPhone'");
    target.mEmail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_campus_email, "field 'mEmail'"), R.id.mine_campus_email, "field 'mEmail'");
    target.mRecommondPerson = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_campus_recommond, "field 'mRecommondPerson'"), R.id.mine_campus_recommond, "field 'mRecommondPerson'");
    // Unlike the TextView fields around it, this one is cast to ImageView, so the layout view with
    // this id must be an ImageView or a subclass of it.
    target.mSutudentID = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.mine_campus_img, "field 'mSutudentID'"), R.id.mine_campus_img, "field 'mSutudentID'");
    target.mQQ = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_campus_qq, "field 'mQQ'"), R.id.mine_campus_qq, "field 'mQQ'");
    target.mStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.campus_aplay_status, "field 'mStatus'"), R.id.campus_aplay_status, "field 'mStatus'");
    return unbinder;
  }

  /**
   * Called once per bind; overriding it is the hook for a different unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound target until unbind runs; a null target marks a binding that is already
   * cleared.
   */
  protected static class InnerUnbinder<T extends ActivityCampusInfo> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind nulls the target after clearing, so a second call throws here instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Nulls the same thirteen fields that bind assigns; a binding added in bind needs a matching
     * line here, or the activity keeps that view after unbind.
     */
    protected void clearViews(T target) {
      target.mTitleBack = null;
      target.mTitle = null;
      target.mTitleInfo = null;
      target.mProvince = null;
      target.mCampusName = null;
      target.mCampusDate = null;
      target.mName = null;
      target.mPhone = null;
      target.mEmail = null;
      target.mRecommondPerson = null;
      target.mSutudentID = null;
      target.mQQ = null;
      target.mStatus = null;
    }
  }
}
