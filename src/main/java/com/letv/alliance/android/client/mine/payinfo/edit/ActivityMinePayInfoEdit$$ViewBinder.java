/*
 * Copies references to the activity's title bar, ID card image, bank form, area, code and commit
 * views into its fields, and later clears them. bind looks up each view by resource ID in the
 * given source through Finder, casts it to the field's type and stores it on the target. It then
 * returns an InnerUnbinder that was created before any lookup. Calling unbind on that object once
 * sets every one of those fields back to null; a second call throws.
 */
package com.letv.alliance.android.client.mine.payinfo.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

/**
 * Generic over T so that a subclass of ActivityMinePayInfoEdit is bound with the same lookups; the
 * same T is handed on to the unbinder.
 */
public class ActivityMinePayInfoEdit$$ViewBinder<T extends ActivityMinePayInfoEdit> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // If any lookup below throws, this unbinder is never returned, and the fields set before the
    // failure stay assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the ID is absent from the source, and castView fails when the
    // view is not of the field's type; the quoted field name is the text used in those errors, so
    // each call must carry its own field's name.
    target.mTitleBack = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'mTitleBack'"), R.id.btn_back, "field 'mTitleBack'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'"), R.id.tv_titlebar_title, "field 'mTitle'");
    target.mTitleInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTitleInfo'"), R.id.tv_titlebar_right, "field 'mTitleInfo'");
    target.mImageFront_Edit = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.mine_payinfo_idcard_front_edit, "field 'mImageFront_Edit'"), R.id.mine_payinfo_idcard_front_edit, "field 'mImageFront_Edit'");
    target.mImageIdCardFront = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.mine_payinfo_idcard_front, "field 'mImageIdCardFront'"), R.id.mine_payinfo_idcard_front, "field 'mImageIdCardFront'");
    target.mImageIdCarBack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.mine_payinfo_idcard_back, "field 'mImageIdCarBack'"), R.id.mine_payinfo_idcard_back, "field 'mImageIdCarBack'");
    target.mMinePayinfoUsername = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.mine_payinfo_username_edt, "field 'mMinePayinfoUsername'"), R.id.mine_payinfo_username_edt, "field 'mMinePayinfoUsername'");
    target.mBankName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_payinfo_bankname_edt, "field 'mBankName'"), R.id.mine_payinfo_bankname_edt, "field 'mBankName'");
    target.mBranchBankName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.mine_payinfo_branchbankName_edt, "field 'mBranchBankName'"), R.id.mine_payinfo_branchbankName_edt, "field 'mBranchBankName'");
    target.mBankCardId = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.mine_payinfo_bank_cardid_edt, "field 'mBankCardId'"), R.id.mine_payinfo_bank_cardid_edt, "field 'mBankCardId'");
    target.mIdCarNum = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.mine_payinfo_idcardnum_edt, "field 'mIdCarNum'"), R.id.mine_payinfo_idcardnum_edt, "field 'mIdCarNum'");
    target.mCommit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_pay_info_edit_commit, "field 'mCommit'"), R.id.mine_pay_info_edit_commit, "field 'mCommit'");
    target.mProvinceTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_payinfo_province, "field 'mProvinceTV'"), R.id.mine_payinfo_province, "field 'mProvinceTV'");
    target.mGetCode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.mine_pay_getcode, "field 'mGetCode'"), R.id.mine_pay_getcode, "field 'mGetCode'");
    target.mCode = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.message_code_et, "field 'mCode'"), R.id.message_code_et, "field 'mCode'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder, for instance one whose
   * clearViews also nulls extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.letv.alliance.android.client.mine.payinfo.edit.ActivityMinePayInfoEdit> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: null means unbind has already run, so calling unbind
      // twice throws here instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Nulls the same fifteen fields that bind assigns; a field added to bind needs a matching line
     * here so the activity drops that view after unbinding.
     */
    protected void clearViews(T target) {
      target.mTitleBack = null;
      target.mTitle = null;
      target.mTitleInfo = null;
      target.mImageFront_Edit = null;
      target.mImageIdCardFront = null;
      target.mImageIdCarBack = null;
      target.mMinePayinfoUsername = null;
      target.mBankName = null;
      target.mBranchBankName = null;
      target.mBankCardId = null;
      target.mIdCarNum = null;
      target.mCommit = null;
      target.mProvinceTV = null;
      target.mGetCode = null;
      target.mCode = null;
    }
  }
}
