/*
 * Finds the seven views an act row must contain by resource id and stores them in the row holder's
 * fields, casting to TextView or ImageView where the field type needs it. The returned unbinder
 * holds the holder. On unbind it nulls those same fields and drops its reference, so a second
 * unbind throws IllegalStateException.
 */
package com.letv.alliance.android.client.lecode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class LecodeActAdapter$ViewHolder$$ViewBinder<T extends LecodeActAdapter.ViewHolder> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// The unbinder is made first so it wraps the same holder whose fields are filled below; a
		// missing view makes its lookup fail with the field name given as the last argument.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		target.tvTitle = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_item_lecode_act_title, "field 'tvTitle'"), R.id.tv_item_lecode_act_title, "field 'tvTitle'");
		target.tvTime = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_item_lecode_act_time, "field 'tvTime'"), R.id.tv_item_lecode_act_time, "field 'tvTime'");
		target.tvDescription = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_item_lecode_act_description, "field 'tvDescription'"), R.id.tv_item_lecode_act_description, "field 'tvDescription'");
		target.btnShare = finder.findRequiredView(source, R.id.btn_item_lecode_act_share, "field 'btnShare'");
		// The receive button is cast to TextView because the adapter sets its label for counts,
		// countdowns and the disabled state.
		target.btnReceive = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.btn_item_lecode_act_receive, "field 'btnReceive'"), R.id.btn_item_lecode_act_receive, "field 'btnReceive'");
		target.btnCommissionRate = finder.findRequiredView(source, R.id.btn_item_lecode_act_commission_rate, "field 'btnCommissionRate'");
		target.iv = finder.<ImageView>castView((View) finder.findRequiredView(source, R.id.iv_item_lecode_act, "field 'iv'"), R.id.iv_item_lecode_act, "field 'iv'");
		return unbinder;
	}
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}
	protected static class InnerUnbinder<T extends LecodeActAdapter.ViewHolder> implements Unbinder {
		private T target;
		protected InnerUnbinder(T target) {
			this.target = target;
		}
		@Override
		public final void unbind() {
			if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
			releaseViews(target);
			this.target = null;
		}
		protected void releaseViews(T target) {
			target.tvTitle = null;
			target.tvTime = null;
			target.tvDescription = null;
			target.btnShare = null;
			target.btnReceive = null;
			target.btnCommissionRate = null;
			target.iv = null;
		}
	}
}
