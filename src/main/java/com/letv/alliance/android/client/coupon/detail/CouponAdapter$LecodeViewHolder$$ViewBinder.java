/*
 * Binds the four views of a LecodeViewHolder by resource id and returns an unbinder that sets
 * those fields back to null.
 */
package com.letv.alliance.android.client.coupon.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class CouponAdapter$LecodeViewHolder$$ViewBinder<T extends com.letv.alliance.android.client.coupon.detail.CouponAdapter.LecodeViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with an error naming the field if the id is missing from the
        // inflated layout, and castView checks that the view has the field's type; the same
        // pattern repeats for each of the four fields.
        target.vgItemView = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.vg_item_coupon, "field 'vgItemView'"), R.id.vg_item_coupon, "field 'vgItemView'");
        target.tvCode = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_coupon_code, "field 'tvCode'"), R.id.tv_item_coupon_code, "field 'tvCode'");
        target.tvStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_coupon_status, "field 'tvStatus'"), R.id.tv_item_coupon_status, "field 'tvStatus'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_coupon_title, "field 'tvTitle'"), R.id.tv_item_coupon_title, "field 'tvTitle'");
        return unbinder;
    }

    /**
     * Subclasses can override this hook to return their own unbinder that clears more fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends CouponAdapter.LecodeViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind on the same unbinder throws, because the target was set to null by
            // the first.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(this.target);
            // Dropping the reference also lets the holder be garbage-collected independently of
            // this unbinder.
            this.target = null;
        }

        protected void clearFields(T target) {
            CouponAdapter.LecodeViewHolder lecodeViewHolder = target;
            lecodeViewHolder.vgItemView = null;
            lecodeViewHolder.tvCode = null;
            lecodeViewHolder.tvStatus = null;
            lecodeViewHolder.tvTitle = null;
        }
    }
}
