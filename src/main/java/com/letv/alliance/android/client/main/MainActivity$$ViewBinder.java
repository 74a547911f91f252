/*
 * Binds the FragmentTabHost of the main screen onto MainActivity.mTabHost, and returns an unbinder
 * that sets that field back to null. Unbind may run only once.
 */
package com.letv.alliance.android.client.main;

import android.support.v4.app.FragmentTabHost;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
	@Override 
	public Unbinder bind(Finder finder, final T target, Object source) {
		InnerUnbinder unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.host_main, "field 'mTabHost'");
		target.mTabHost = (FragmentTabHost) finder.castView(view, R.id.host_main, "field 'mTabHost'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder(target);
	}

	protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// A second unbind finds the target already cleared and throws.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			releaseViews(target);
			this.target = null;
		}

		protected void releaseViews(T target) {
			target.mTabHost = null;
		}
	}

}
