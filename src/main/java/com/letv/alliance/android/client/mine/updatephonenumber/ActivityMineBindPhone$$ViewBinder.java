/*
 * Wires the views of ActivityMineBindPhone to its fields and later clears them. bind looks up
 * eight views in the source by resource id, casts each to its field's widget type and assigns it,
 * then returns an InnerUnbinder that holds the target. That unbinder's unbind nulls the same eight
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

public class ActivityMineBindPhone$$ViewBinder<T extends ActivityMineBindPhone> implements ViewBinder<T> {

    /**
     * Protected so a subclass can return its own InnerUnbinder, for example one whose clear also
     * nulls extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    @Override // butterknife.internal.ViewBinder
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is made before any lookup. If a lookup throws partway, the fields assigned
        // before it stay set on the target.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The view with id btn_back is an ImageButton even though the field name says TextView.
        View view = finder.findRequiredView(source, R.id.btn_back, "field 'mBackTextView'");
        target.mBackTextView = (ImageButton) finder.castView(view, R.id.btn_back, "field 'mBackTextView'");
        View titleView = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(titleView, R.id.tv_titlebar_title, "field 'mTitle'");
        View infoView = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTextViewInfo'");
        target.mTextViewInfo = (TextView) finder.castView(infoView, R.id.tv_titlebar_right, "field 'mTextViewInfo'");
        View phoneNumberView = finder.findRequiredView(source, R.id.mine_phone_number, "field 'mPhoneNumber'");
        target.mPhoneNumber = (EditText) finder.castView(phoneNumberView, R.id.mine_phone_number, "field 'mPhoneNumber'");
        View getCodeView = finder.findRequiredView(source, R.id.mine_phone_getCode_tv, "field 'mGetCode'");
        target.mGetCode = (TextView) finder.castView(getCodeView, R.id.mine_phone_getCode_tv, "field 'mGetCode'");
        View codeView = finder.findRequiredView(source, R.id.mine_phone_code, "field 'mCode'");
        target.mCode = (EditText) finder.castView(codeView, R.id.mine_phone_code, "field 'mCode'");
        View bindPhoneView = finder.findRequiredView(source, R.id.mine_phone_bind_tv, "field 'mBindPhone'");
        target.mBindPhone = (TextView) finder.castView(bindPhoneView, R.id.mine_phone_bind_tv, "field 'mBindPhone'");
        View promptView = finder.findRequiredView(source, R.id.mine_phone_bind_prompt, "field 'mPrompt'");
        target.mPrompt = (TextView) finder.castView(promptView, R.id.mine_phone_bind_prompt, "field 'mPrompt'");
        return unbinder;
    }

    protected static class InnerUnbinder<T extends ActivityMineBindPhone> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind sets target to null below, so a second call ends here instead of clearing
            // fields again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clear(this.target);
            // Dropping the reference means the unbinder no longer keeps the activity reachable.
            this.target = null;
        }

        /**
         * This must null exactly the fields that bind assigns. A new bound field has to be added
         * in both places.
         */
        protected void clear(T target) {
            target.mBackTextView = null;
            target.mTitle = null;
            target.mTextViewInfo = null;
            target.mPhoneNumber = null;
            target.mGetCode = null;
            target.mCode = null;
            target.mBindPhone = null;
            target.mPrompt = null;
        }
    }
}
