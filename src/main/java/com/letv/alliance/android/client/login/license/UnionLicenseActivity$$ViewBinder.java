/*
 * Binds the license screen's web view and its two buttons onto the activity's fields, then clears
 * them again. bind finds each view by resource id, casts it to the field's type and assigns it. It
 * returns an unbinder that holds the activity until unbind sets the same three fields back to
 * null.
 */
package com.letv.alliance.android.client.login.license;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

import im.delight.android.webview.AdvancedWebView;

public class UnionLicenseActivity$$ViewBinder<T extends UnionLicenseActivity> implements ViewBinder<T> {
	@Override 
	public Unbinder bind(Finder finder, final T target, Object source) {
		// createUnbinder is protected, so a subclass binder can return its own InnerUnbinder that
		// releases more fields.
		InnerUnbinder unbinder = createUnbinder(target);
		View view;
		// The description string names the field in the error that is reported when the layout
		// lacks this id.
		view = finder.findRequiredView(source, R.id.webview_union_license, "field 'mWebView'");
		target.mWebView = (AdvancedWebView) finder.castView(view, R.id.webview_union_license, "field 'mWebView'");
		view = finder.findRequiredView(source, R.id.btn_union_license_disagree, "field 'mBtnDisagree'");
		target.mBtnDisagree = (Button) finder.castView(view, R.id.btn_union_license_disagree, "field 'mBtnDisagree'");
		view = finder.findRequiredView(source, R.id.btn_union_license_agree, "field 'mBtnAgree'");
		target.mBtnAgree = (Button) finder.castView(view, R.id.btn_union_license_agree, "field 'mBtnAgree'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder(target);
	}

	protected static class InnerUnbinder<T extends UnionLicenseActivity> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// unbind works only once: it drops its target afterwards, so a second call throws
			// here.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			releaseViews(target);
			this.target = null;
		}

		protected void releaseViews(T target) {
			target.mWebView = null;
			target.mBtnDisagree = null;
			target.mBtnAgree = null;
		}
	}

}
