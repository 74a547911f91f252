/*
 * ButterKnife binder for a profit-detail list row: it looks up seven TextViews in the row view and
 * assigns them to the holder's fields, then returns an unbinder that nulls them. The unbinder
 * keeps the holder until unbind and allows only one unbind.
 */
package com.letv.alliance.android.client.profit.profitdetail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class ActvityProfitDetailAdapter$ActvityProfitDetailHolder$$ViewBinder<T extends ActvityProfitDetailAdapter.ActvityProfitDetailHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is built first and returned after every field is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Field names do not match the layout ids: settlementBatchId comes from the date id, and the
    // next lines bind amounts to estimate and order ids.
    target.settlementBatchId = finder.castView(finder.findRequiredView(source, R.id.profit_detail_date, "field 'settlementBatchId'"), R.id.profit_detail_date, "field 'settlementBatchId'");
    target.beforeTaxAmount = finder.castView(finder.findRequiredView(source, R.id.profit_emtimate_money, "field 'beforeTaxAmount'"), R.id.profit_emtimate_money, "field 'beforeTaxAmount'");
    // taxAmount takes the view with the order-number id.
    target.taxAmount = finder.castView(finder.findRequiredView(source, R.id.profit_emtimate_ordernumber, "field 'taxAmount'"), R.id.profit_emtimate_ordernumber, "field 'taxAmount'");
    target.afterTaxAmount = finder.castView(finder.findRequiredView(source, R.id.profit_order_money, "field 'afterTaxAmount'"), R.id.profit_order_money, "field 'afterTaxAmount'");
    target.settlementAmount = finder.castView(finder.findRequiredView(source, R.id.profit_detail_settlement, "field 'settlementAmount'"), R.id.profit_detail_settlement, "field 'settlementAmount'");
    target.state = finder.castView(finder.findRequiredView(source, R.id.profit_detail_state, "field 'state'"), R.id.profit_detail_state, "field 'state'");
    target.invoiceStatus = finder.castView(finder.findRequiredView(source, R.id.profit_detail_state_invoice_key, "field 'invoiceStatus'"), R.id.profit_detail_state_invoice_key, "field 'invoiceStatus'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    // Protected so a subclass binder can return its own unbinder type.
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ActvityProfitDetailAdapter.ActvityProfitDetailHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is null only after a first unbind, so a repeat call throws.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(target);
      target = null;
    }

    /**
     * Nulls exactly the seven fields set in bind.
     */
    protected void clearFields(T target) {
      target.settlementBatchId = null;
      target.beforeTaxAmount = null;
      target.taxAmount = null;
      target.afterTaxAmount = null;
      target.settlementAmount = null;
      target.state = null;
      target.invoiceStatus = null;
    }
  }
}
