package com.letv.alliance.android.client.mine.updatephonenumber;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

/**
 * Fills the annotated view fields of the unbind screen from its layout and returns an Unbinder
 * that clears them again.
 */
public class ActivityMineUnbindPhone$$ViewBinder<T extends ActivityMineUnbindPhone> implements ViewBinder<T> {

    /**
     * Overridable so a subclass can return an unbinder that also clears its own fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    @Override // butterknife.internal.ViewBinder
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // Every view is required. A missing id or a wrong view type fails here instead of leaving
        // a null field.
        View view = finder.findRequiredView(source, R.id.btn_back, "field 'mBackTextView'");
        target.mBackTextView = (ImageButton) finder.castView(view, R.id.btn_back, "field 'mBackTextView'");
        View view2 = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view2, R.id.tv_titlebar_title, "field 'mTitle'");
        View view3 = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTextViewInfo'");
        target.mTextViewInfo = (TextView) finder.castView(view3, R.id.tv_titlebar_right, "field 'mTextViewInfo'");
        View view4 = finder.findRequiredView(source, R.id.mine_phone_unbind_tv, "field 'mUnBindPhone'");
        target.mUnBindPhone = (TextView) finder.castView(view4, R.id.mine_phone_unbind_tv, "field 'mUnBindPhone'");
        View view5 = finder.findRequiredView(source, R.id.mine_phone_code, "field 'mGetCodeEt'");
        target.mGetCodeEt = (EditText) finder.castView(view5, R.id.mine_phone_code, "field 'mGetCodeEt'");
        View view6 = finder.findRequiredView(source, R.id.mine_phone_code_tv, "field 'mGetCodeTv'");
        target.mGetCodeTv = (TextView) finder.castView(view6, R.id.mine_phone_code_tv, "field 'mGetCodeTv'");
        View view7 = finder.findRequiredView(source, R.id.mine_phone_unbind_prompt, "field 'mPrompt'");
        target.mPrompt = (TextView) finder.castView(view7, R.id.mine_phone_unbind_prompt, "field 'mPrompt'");
        return unbinder;
    }

    protected static class InnerUnbinder<T extends ActivityMineUnbindPhone> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target2) {
            this.target = target2;
        }

        @Override
        public final void unbind() {
            // A second unbind throws, so each bind can be cleared at most once.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clear(this.target);
            this.target = null;
        }

        /**
         * Nulls every bound field so the activity keeps no views after unbinding.
         */
        protected void clear(T target2) {
            target2.mBackTextView = null;
            target2.mTitle = null;
            target2.mTextViewInfo = null;
            target2.mUnBindPhone = null;
            target2.mGetCodeEt = null;
            target2.mGetCodeTv = null;
            target2.mPrompt = null;
        }
    }
}
