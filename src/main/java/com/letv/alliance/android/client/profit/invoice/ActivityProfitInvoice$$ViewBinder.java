/*
 * Connects the invoice screen's annotated view fields to their views and later clears them. bind
 * looks up each of the 15 views by resource id in the given source, casts it to the field's type
 * and assigns it to the target activity. It returns an InnerUnbinder that holds the target until
 * unbind is called. unbind sets the same 15 fields back to null and can run only once.
 */
package com.letv.alliance.android.client.profit.invoice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.alliance.android.client.widget.SwitchButton;
import com.letv.lemall.lecube.R;

/**
 * Implements Butter Knife's ViewBinder contract for ActivityProfitInvoice and any subclass of it.
 */
public class ActivityProfitInvoice$$ViewBinder<T extends ActivityProfitInvoice> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any field is assigned, and it keeps a reference to the
    // target.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is missing from the source. The quoted field description
    // is used only in that error message and in castView's message when the view has the wrong
    // type.
    target.mTitleBack = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.btn_back, "field 'mTitleBack'"), R.id.btn_back, "field 'mTitleBack'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'"), R.id.tv_titlebar_title, "field 'mTitle'");
    target.mTitleInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTitleInfo'"), R.id.tv_titlebar_right, "field 'mTitleInfo'");
    target.mInvoiceName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.invoice_name, "field 'mInvoiceName'"), R.id.invoice_name, "field 'mInvoiceName'");
    target.mInvoicePhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.invoice_phone, "field 'mInvoicePhone'"), R.id.invoice_phone, "field 'mInvoicePhone'");
    target.mInvoiceAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.invoice_address, "field 'mInvoiceAddress'"), R.id.invoice_address, "field 'mInvoiceAddress'");
    target.mInvoiceNumber = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.invoice_number, "field 'mInvoiceNumber'"), R.id.invoice_number, "field 'mInvoiceNumber'");
    target.mCompany = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.invoice_company, "field 'mCompany'"), R.id.invoice_company, "field 'mCompany'");
    target.mCommit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.invoice_commit, "field 'mCommit'"), R.id.invoice_commit, "field 'mCommit'");
    target.mSwitchButton = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.switchbutton, "field 'mSwitchButton'"), R.id.switchbutton, "field 'mSwitchButton'");
    target.mSender = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.invoice_sender, "field 'mSender'"), R.id.invoice_sender, "field 'mSender'");
    target.mPromptTop = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.profit_invoice_prompt, "field 'mPromptTop'"), R.id.profit_invoice_prompt, "field 'mPromptTop'");
    target.mPromptLeft = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.profit_invoice_left, "field 'mPromptLeft'"), R.id.profit_invoice_left, "field 'mPromptLeft'");
    target.mPromptRight = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.profit_invoice_right, "field 'mPromptRight'"), R.id.profit_invoice_right, "field 'mPromptRight'");
    target.mProfitBottom = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.profit_invoice_bottom, "field 'mProfitBottom'"), R.id.profit_invoice_bottom, "field 'mProfitBottom'");
    return unbinder;
  }
  /**
   * Protected, so a subclass binder can return an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }
  /**
   * Holds the bound target only until the first unbind.
   */
  protected static class InnerUnbinder<T extends ActivityProfitInvoice> implements Unbinder {
    private T target;
    protected InnerUnbinder(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // A second unbind fails here, because the first call set the target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference stops the unbinder from keeping the activity alive, and it also
      // marks the bindings as cleared.
      target = null;
    }
    /**
     * Nulls every field that bind assigned. Keep this list in step with bind when views are added
     * or removed.
     */
    protected void clearFields(T target) {
      target.mTitleBack = null;
      target.mTitle = null;
      target.mTitleInfo = null;
      target.mInvoiceName = null;
      target.mInvoicePhone = null;
      target.mInvoiceAddress = null;
      target.mInvoiceNumber = null;
      target.mCompany = null;
      target.mCommit = null;
      target.mSwitchButton = null;
      target.mSender = null;
      target.mPromptTop = null;
      target.mPromptLeft = null;
      target.mPromptRight = null;
      target.mProfitBottom = null;
    }
  }
}
