/*
 * Fills the dialog's image view and save button fields from views found by id in the source, and
 * returns an unbinder that sets both fields back to null. Each unbinder holds its target until it
 * is unbound, so it can be used only once.
 */
package com.letv.alliance.android.client.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class QRCodeDialog$$ViewBinder<T extends QRCodeDialog> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails if the id is missing from the source, and the quoted field name
        // goes into that error; castView then checks the view's type.
        target.mIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_dialog_qrcode, "field 'mIv'"), R.id.iv_dialog_qrcode, "field 'mIv'");
        target.mBtnSave = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_dialog_qrcode_save, "field 'mBtnSave'"), R.id.btn_dialog_qrcode_save, "field 'mBtnSave'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends QRCodeDialog> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is cleared after the first unbind, so a second call throws instead of
            // silently doing nothing.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            releaseFields(this.target);
            this.target = null;
        }

        protected void releaseFields(T target) {
            target.mIv = null;
            target.mBtnSave = null;
        }
    }
}
