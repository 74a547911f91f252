/*
 * Binds the five text views of one order row into a holder's fields and clears them again. bind
 * looks up each required view by resource id inside the row's source view, casts it to TextView
 * and stores it. The returned Unbinder keeps the holder and, on unbind, nulls the same five
 * fields. The lookups in bind and the nulling in unbindViews must stay in step whenever a field is
 * added or removed.
 */
package com.letv.alliance.android.client.profit.orderdetail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class ActivityProfitOrederDetailAdapter$ActivityProfitOrederDetailHoder$$ViewBinder<T extends ActivityProfitOrederDetailAdapter.ActivityProfitOrederDetailHoder> implements ViewBinder<T> {
  public Unbinder bind(Finder finder, T target, Object source) {
    // Made before any lookup, and a subclass can supply its own through createUnbinder.
    Unbinder unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the error findRequiredView raises when the row layout
    // lacks the id.
    view = finder.castView((View) finder.findRequiredView(source, R.id.profit_orderdetail_number, "field 'mOrderdetailNumber'"), R.id.profit_orderdetail_number, "field 'mOrderdetailNumber'");
    target.mOrderdetailNumber = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.profit_orderdetail_number_money, "field 'morderdetailMoney'"), R.id.profit_orderdetail_number_money, "field 'morderdetailMoney'");
    target.morderdetailMoney = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.profit_orderdetail_muber_date, "field 'mOrderDetailDate'"), R.id.profit_orderdetail_muber_date, "field 'mOrderDetailDate'");
    target.mOrderDetailDate = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.profit_order_orderdetail_invoice_value, "field 'mOrderdetailInvoice'"), R.id.profit_order_orderdetail_invoice_value, "field 'mOrderdetailInvoice'");
    target.mOrderdetailInvoice = (TextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.profit_order_orderdetail_state_value, "field 'mOrderdetailState'"), R.id.profit_order_orderdetail_state_value, "field 'mOrderdetailState'");
    target.mOrderdetailState = (TextView) view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ActivityProfitOrederDetailAdapter.ActivityProfitOrederDetailHoder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is nulled after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    /**
     * Only the fields are nulled; the row views themselves are left as they are.
     */
    protected void unbindViews(T target) {
      target.mOrderdetailNumber = null;
      target.morderdetailMoney = null;
      target.mOrderDetailDate = null;
      target.mOrderdetailInvoice = null;
      target.mOrderdetailState = null;
    }
  }
}
