/*
 * Looks up each view the activity's layout must contain by resource id and assigns it to the
 * matching activity field, casting where the field is a RecyclerView or TextView. The returned
 * unbinder keeps the activity and, on unbind, sets those same seven fields back to null, so a
 * second unbind call throws.
 */
package com.letv.alliance.android.client.lecode;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class LecodeActActivity$$ViewBinder<T extends LecodeActActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// The unbinder is made first so it wraps the same target whose fields are filled below;
		// the string given with each lookup names the field in the error raised if that view is
		// missing from the layout.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		target.mRecyclerView = finder.<RecyclerView>castView((View) finder.findRequiredView(source, R.id.rv_lecode_act, "field 'mRecyclerView'"), R.id.rv_lecode_act, "field 'mRecyclerView'");
		target.mBtnBack = finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
		target.mTvTitle = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitle'"), R.id.tv_titlebar_title, "field 'mTvTitle'");
		target.mTvRight = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTvRight'"), R.id.tv_titlebar_right, "field 'mTvRight'");
		target.mViewEmpty = finder.findRequiredView(source, android.R.id.empty, "field 'mViewEmpty'");
		target.mViewError = finder.findRequiredView(source, R.id.error, "field 'mViewError'");
		target.mBtnError = finder.findRequiredView(source, R.id.btn_error, "field 'mBtnError'");
		return unbinder;
	}
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}
	protected static class InnerUnbinder<T extends LecodeActActivity> implements Unbinder {
		private T target;
		protected InnerUnbinder(T target) {
			this.target = target;
		}
		@Override
		public final void unbind() {
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
			releaseViews(target);
			// Clearing the reference is what makes a repeated unbind fail the check above.
			this.target = null;
		}
		protected void releaseViews(T target) {
			target.mRecyclerView = null;
			target.mBtnBack = null;
			target.mTvTitle = null;
			target.mTvRight = null;
			target.mViewEmpty = null;
			target.mViewError = null;
			target.mBtnError = null;
		}
	}
}
