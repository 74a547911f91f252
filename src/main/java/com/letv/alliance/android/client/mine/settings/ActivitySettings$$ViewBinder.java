/*
 * Binds the eight view fields of the settings screen by finding each required id in the source and
 * casting it to the field's type, then returns an unbinder that nulls the same fields. bind must
 * run before any of those fields is read. The unbinder holds the target until unbind, which clears
 * the fields and drops the reference. A second unbind call throws. createUnbinder is a protected
 * hook, so a subclass can return its own unbinder that clears more fields.
 */
package com.letv.alliance.android.client.mine.settings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class ActivitySettings$$ViewBinder<T extends ActivitySettings> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws instead of returning null when the id is absent from the layout, and
    // the quoted field name goes into that error. castView then checks that the view matches the
    // field's type.
    target.mTitleBack = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'mTitleBack'"), R.id.btn_back, "field 'mTitleBack'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'"), R.id.tv_titlebar_title, "field 'mTitle'");
    target.mTitleInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTitleInfo'"), R.id.tv_titlebar_right, "field 'mTitleInfo'");
    target.mFeedBack = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mine_settins_feedback_rl, "field 'mFeedBack'"), R.id.mine_settins_feedback_rl, "field 'mFeedBack'");
    target.mAbout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mine_setting_about, "field 'mAbout'"), R.id.mine_setting_about, "field 'mAbout'");
    target.mUpdate = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.mine_setting_versionUpdate_rl, "field 'mUpdate'"), R.id.mine_setting_versionUpdate_rl, "field 'mUpdate'");
    target.mLogout = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.settins_logout, "field 'mLogout'"), R.id.settins_logout, "field 'mLogout'");
    target.mVersion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_setting_version, "field 'mVersion'"), R.id.mine_setting_version, "field 'mVersion'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ActivitySettings> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a repeated call is reported instead of silently
      // ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference marks the bindings as cleared and stops the unbinder from keeping
      // the activity reachable.
      target = null;
    }

    /**
     * It must name the same fields that bind assigns; a field left out here keeps its view after
     * unbind.
     */
    protected void clearFields(T target) {
      target.mTitleBack = null;
      target.mTitle = null;
      target.mTitleInfo = null;
      target.mFeedBack = null;
      target.mAbout = null;
      target.mUpdate = null;
      target.mLogout = null;
      target.mVersion = null;
    }
  }
}
