/*
 * Binds thirteen view fields of the campus edit activity to views in its layout, and later
 * releases them. bind looks up each required view by resource id in the source, casts it to the
 * field's declared type and assigns it. It then returns an InnerUnbinder that holds the target
 * until unbind nulls the same fields. The text passed with each lookup names the field, so a
 * failure message says which field could not be bound.
 */
package com.letv.alliance.android.client.mine.campusapply.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class ActivityCampusAplayEdit$$ViewBinder<T extends ActivityCampusAplayEdit> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first but only returned after every lookup succeeds; a missing or
    // mistyped view throws out of bind instead.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each pair finds a view that must exist, then casts it to the type of the field it is
    // assigned to. An id that points at a different widget class fails here rather than at first
    // use.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mTitleBack'");
    target.mTitleBack = finder.castView(view, R.id.btn_back, "field 'mTitleBack'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTitleInfo'");
    target.mTitleInfo = finder.castView(view, R.id.tv_titlebar_right, "field 'mTitleInfo'");
    view = finder.findRequiredView(source, R.id.mine_province_select, "field 'mProvinceSelect'");
    target.mProvinceSelect = finder.castView(view, R.id.mine_province_select, "field 'mProvinceSelect'");
    view = finder.findRequiredView(source, R.id.mine_campus_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.mine_campus_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.mine_campus_name, "field 'mCampusName'");
    target.mCampusName = finder.castView(view, R.id.mine_campus_name, "field 'mCampusName'");
    view = finder.findRequiredView(source, R.id.mine_campus_username, "field 'mCampusUsername'");
    target.mCampusUsername = finder.castView(view, R.id.mine_campus_username, "field 'mCampusUsername'");
    view = finder.findRequiredView(source, R.id.mine_campus_phone, "field 'mCampusPhone'");
    target.mCampusPhone = finder.castView(view, R.id.mine_campus_phone, "field 'mCampusPhone'");
    view = finder.findRequiredView(source, R.id.mine_campus_email, "field 'mCampusEmail'");
    target.mCampusEmail = finder.castView(view, R.id.mine_campus_email, "field 'mCampusEmail'");
    view = finder.findRequiredView(source, R.id.mine_campus_qq, "field 'mQQ'");
    target.mQQ = finder.castView(view, R.id.mine_campus_qq, "field 'mQQ'");
    view = finder.findRequiredView(source, R.id.recommendID, "field 'mRecommendID'");
    target.mRecommendID = finder.castView(view, R.id.recommendID, "field 'mRecommendID'");
    view = finder.findRequiredView(source, R.id.mine_campus_img, "field 'mCumpusIdCard'");
    target.mCumpusIdCard = finder.castView(view, R.id.mine_campus_img, "field 'mCumpusIdCard'");
    view = finder.findRequiredView(source, R.id.mine_campus_commit, "field 'mCommit'");
    target.mCommit = finder.castView(view, R.id.mine_campus_commit, "field 'mCommit'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target only until unbind. Nulling it afterwards makes a second unbind throw instead
   * of clearing the views twice.
   */
  protected static class InnerUnbinder<T extends ActivityCampusAplayEdit> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Must null exactly the fields that bind assigns, so the activity keeps no view references
     * after unbinding.
     */
    protected void clearViews(T target) {
      target.mTitleBack = null;
      target.mTitle = null;
      target.mTitleInfo = null;
      target.mProvinceSelect = null;
      target.mDate = null;
      target.mCampusName = null;
      target.mCampusUsername = null;
      target.mCampusPhone = null;
      target.mCampusEmail = null;
      target.mQQ = null;
      target.mRecommendID = null;
      target.mCumpusIdCard = null;
      target.mCommit = null;
    }
  }
}
