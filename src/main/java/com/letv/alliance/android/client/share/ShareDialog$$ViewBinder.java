/*
 * Binds the share dialog's recycler view and cancel button from its layout into the target's
 * fields, and returns an unbinder that clears them again. bind must run after the layout is set,
 * because findRequiredView looks up each view by id in the source and fails if one is absent.
 */
package com.letv.alliance.android.client.share;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.rv_dialog_share, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_dialog_share, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.btn_dialog_share_cancel, "field 'mBtnCancel'");
        target.mBtnCancel = finder.castView(view, R.id.btn_dialog_share_cancel, "field 'mBtnCancel'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends ShareDialog> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws, because the first call cleared the target reference.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseTarget(target);
            target = null;
        }

        /**
         * Nulls both bound fields so the dialog no longer holds the views.
         */
        protected void releaseTarget(T target) {
            target.mRecyclerView = null;
            target.mBtnCancel = null;
        }
    }
}
