/*
 * Wires the views of ActivityMineUnbindPhone to its fields and later clears them. bind looks up
 * seven views in the source by resource id, casts each to its field's widget type and assigns it,
 * then returns an InnerUnbinder that holds the target. That unbinder's unbind nulls the same seven
 * fields and may run only once. Each lookup passes a string naming the field so Finder can report
 * a missing or mistyped view by name.
 */
package com.letv.alliance.android.client.mine.updatephonenumber;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class ActivityMineUnbindPhone$$ViewBinder<T extends ActivityMineUnbindPhone> implements ViewBinder<T> {

    /**
     * Protected so a subclass can return its own InnerUnbinder, for example one whose clear also
     * nulls extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    @Override // butterknife.internal.ViewBinder
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made before any lookup. If a lookup throws, the fields assigned before
        // it stay set.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view = finder.findRequiredView(source, R.id.btn_back, "field 'mBackTextView'");
        target.mBackTextView = (ImageButton) finder.castView(view, R.id.btn_back, "field 'mBackTextView'");
        View titleView = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(titleView, R.id.tv_titlebar_title, "field 'mTitle'");
        View infoView = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTextViewInfo'");
        target.mTextViewInfo = (TextView) finder.castView(infoView, R.id.tv_titlebar_right, "field 'mTextViewInfo'");
        View unbindPhoneView = finder.findRequiredView(source, R.id.mine_phone_unbind_tv, "field 'mUnBindPhone'");
        target.mUnBindPhone = (TextView) finder.castView(unbindPhoneView, R.id.mine_phone_unbind_tv, "field 'mUnBindPhone'");
        // mine_phone_code is the code input box and mine_phone_code_tv is the button that requests
        // a code. The two ids differ only by their suffix.
        View codeEditView = finder.findRequiredView(source, R.id.mine_phone_code, "field 'mGetCodeEt'");
        target.mGetCodeEt = (EditText) finder.castView(codeEditView, R.id.mine_phone_code, "field 'mGetCodeEt'");
        View codeButtonView = finder.findRequiredView(source, R.id.mine_phone_code_tv, "field 'mGetCodeTv'");
        target.mGetCodeTv = (TextView) finder.castView(codeButtonView, R.id.mine_phone_code_tv, "field 'mGetCodeTv'");
        View promptView = finder.findRequiredView(source, R.id.mine_phone_unbind_prompt, "field 'mPrompt'");
        target.mPrompt = (TextView) finder.castView(promptView, R.id.mine_phone_unbind_prompt, "field 'mPrompt'");
        return unbinder;
    }

    protected static class InnerUnbinder<T extends ActivityMineUnbindPhone> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled below, so a second unbind ends here.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clear(this.target);
            // Dropping the reference means the unbinder no longer keeps the activity reachable.
            this.target = null;
        }

        /**
         * Must null exactly the fields that bind assigns. A new bound field needs an entry in both
         * methods.
         */
        protected void clear(T target) {
            target.mBackTextView = null;
            target.mTitle = null;
            target.mTextViewInfo = null;
            target.mUnBindPhone = null;
            target.mGetCodeEt = null;
            target.mGetCodeTv = null;
            target.mPrompt = null;
        }
    }
}
