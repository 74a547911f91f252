/*
 * Binds the eight view fields of ActivityFeedBack from a view source and returns an unbinder that
 * later clears them. bind looks up each required view by its id and casts it to the field's type.
 * The quoted field description is what the finder reports if a view is missing or has the wrong
 * type. The returned InnerUnbinder holds the target until unbind nulls the same eight fields, and
 * it can do that only once.
 */
package com.letv.alliance.android.client.mine.settings.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

@SuppressWarnings("ALL") public class ActivityFeedBack$$ViewBinder<T extends ActivityFeedBack>
        implements ViewBinder<T> {
    /**
     * The source is whatever the finder searches. When ActivityFeedBack calls
     * ButterKnife.bind(this), the activity is both the target and the source.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.btn_back, "field 'mTitleBack'");
        target.mTitleBack = finder.castView(view, R.id.btn_back, "field 'mTitleBack'");
        view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTitleInfo'");
        target.mTitleInfo = finder.castView(view, R.id.tv_titlebar_right, "field 'mTitleInfo'");
        view = finder.findRequiredView(source, R.id.mine_settings_feedback_phone, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.mine_settings_feedback_phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.mine_settings_feedback_email, "field 'mEmail'");
        target.mEmail = finder.castView(view, R.id.mine_settings_feedback_email, "field 'mEmail'");
        view = finder.findRequiredView(source, R.id.mine_settings_feedback_content, "field "
                + "'mContent'");
        target.mContent = finder.castView(view, R.id.mine_settings_feedback_content, "field "
                + "'mContent'");
        view = finder.findRequiredView(source, R.id.mine_settings_feedback_img, "field "
                + "'mImageView'");
        target.mImageView = finder.castView(view, R.id.mine_settings_feedback_img, "field "
                + "'mImageView'");
        view = finder.findRequiredView(source, R.id.mine_settings_commit, "field 'mCommit'");
        target.mCommit = finder.castView(view, R.id.mine_settings_commit, "field 'mCommit'");
        return unbinder;
    }

    /**
     * A subclass binder can override this to return an unbinder that clears more fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * clearFields must null exactly the fields that bind set, so both lists change together.
     */
    protected static class InnerUnbinder<T extends ActivityFeedBack> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second unbind finds target already null and throws instead of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            // Dropping the reference releases the activity and marks this unbinder as spent.
            target = null;
        }

        protected void clearFields(T target) {
            target.mTitleBack = null;
            target.mTitle = null;
            target.mTitleInfo = null;
            target.mPhone = null;
            target.mEmail = null;
            target.mContent = null;
            target.mImageView = null;
            target.mCommit = null;
        }
    }
}
