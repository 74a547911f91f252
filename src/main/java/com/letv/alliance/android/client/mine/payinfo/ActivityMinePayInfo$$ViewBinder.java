/*
 * Binds the twelve view fields of ActivityMinePayInfo from its layout and later clears them. bind
 * looks up each view by resource id, casts it to the field's type and assigns it, then returns an
 * InnerUnbinder that keeps the target. Calling unbind on that unbinder nulls the same fields and
 * drops the target, and it can be called only once.
 */
package com.letv.alliance.android.client.mine.payinfo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

/**
 * The type parameter lets the binder serve ActivityMinePayInfo or a subclass of it, since it
 * writes the package-visible fields of the target directly.
 */
public class ActivityMinePayInfo$$ViewBinder<T extends ActivityMinePayInfo> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but is returned only if every required view is
    // found; a missing id makes findRequiredView throw, and bind ends there.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'mTitleBack'");
    // castView casts to the type of the assigned field, here ImageButton, and puts the description
    // string in the error message if the view has another type.
    target.mTitleBack = finder.castView(view, R.id.btn_back, "field 'mTitleBack'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTitleInfo'");
    target.mTitleInfo = finder.castView(view, R.id.tv_titlebar_right, "field 'mTitleInfo'");
    view = finder.findRequiredView(source, R.id.mine_payinfo_username, "field 'mMinePayinfoUsername'");
    target.mMinePayinfoUsername = finder.castView(view, R.id.mine_payinfo_username, "field 'mMinePayinfoUsername'");
    view = finder.findRequiredView(source, R.id.mine_payinfo_bankname, "field 'mBankName'");
    target.mBankName = finder.castView(view, R.id.mine_payinfo_bankname, "field 'mBankName'");
    view = finder.findRequiredView(source, R.id.mine_payinfo_branchbankName, "field 'mBranchBankName'");
    target.mBranchBankName = finder.castView(view, R.id.mine_payinfo_branchbankName, "field 'mBranchBankName'");
    view = finder.findRequiredView(source, R.id.mine_payinfo_bank_cardid, "field 'mBankCardId'");
    target.mBankCardId = finder.castView(view, R.id.mine_payinfo_bank_cardid, "field 'mBankCardId'");
    view = finder.findRequiredView(source, R.id.mine_payinfo_idcardnum, "field 'mIdCarNum'");
    target.mIdCarNum = finder.castView(view, R.id.mine_payinfo_idcardnum, "field 'mIdCarNum'");
    view = finder.findRequiredView(source, R.id.mine_payinfo_idcard_front, "field 'mIdcardFront'");
    target.mIdcardFront = finder.castView(view, R.id.mine_payinfo_idcard_front, "field 'mIdcardFront'");
    view = finder.findRequiredView(source, R.id.mine_payinfo_idcard_back, "field 'mIdcardBack'");
    target.mIdcardBack = finder.castView(view, R.id.mine_payinfo_idcard_back, "field 'mIdcardBack'");
    view = finder.findRequiredView(source, R.id.mine_payinfo_province, "field 'mProvinceTV'");
    target.mProvinceTV = finder.castView(view, R.id.mine_payinfo_province, "field 'mProvinceTV'");
    view = finder.findRequiredView(source, R.id.mine_campus_compot, "field 'mPrompt'");
    target.mPrompt = finder.castView(view, R.id.mine_campus_compot, "field 'mPrompt'");
    return unbinder;
  }

  /**
   * Hook for subclasses to supply an InnerUnbinder that overrides clearFields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Clears the bound views of {@code target}. Override {@link #clearFields(ActivityMinePayInfo)}
   * to perform additional unbinding actions.
   */
  protected static class InnerUnbinder<T extends ActivityMinePayInfo> implements Unbinder {
    /**
     * Set to null by the first unbind, which marks the bindings as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls each of the twelve fields that bind assigned, in the same order, so the activity keeps
     * no references to the released views.
     */
    protected void clearFields(T target) {
      target.mTitleBack = null;
      target.mTitle = null;
      target.mTitleInfo = null;
      target.mMinePayinfoUsername = null;
      target.mBankName = null;
      target.mBranchBankName = null;
      target.mBankCardId = null;
      target.mIdCarNum = null;
      target.mIdcardFront = null;
      target.mIdcardBack = null;
      target.mProvinceTV = null;
      target.mPrompt = null;
    }
  }
}
