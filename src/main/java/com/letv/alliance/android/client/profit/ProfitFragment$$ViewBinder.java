/*
 * Connects the profit screen's layout to the fragment's view fields and later releases them. bind
 * looks up each of twelve required views in the source by resource id. It casts each one to its
 * field's declared type and assigns it straight to the package-visible field on the target. It
 * then returns an Unbinder that owns the target reference, and calling unbind on it nulls the same
 * twelve fields, so bind must come first and unbind may run only once per bind.
 */
package com.letv.alliance.android.client.profit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.lemall.lecube.R;

public class ProfitFragment$$ViewBinder<T extends ProfitFragment>
		implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// The unbinder is created before any lookup; if a required view is missing, the lookup
		// raises an error and this unbinder is never returned.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		View view;

		// Each pair reuses one View variable: findRequiredView fails with the quoted field
		// description when the id is absent, and castView converts the result to the field's type.
		view = finder.findRequiredView(source, R.id.btn_back, "field 'mTitleBack'");
		target.mTitleBack = finder.castView(view, R.id.btn_back, "field 'mTitleBack'");
		view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTitle'");
		target.mTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'mTitle'");
		view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'mTitleInfo'");
		target.mTitleInfo = finder.castView(view, R.id.tv_titlebar_right, "field 'mTitleInfo'");
		view = finder.findRequiredView(source, R.id.profit_order_detail_rl, "field 'mProfitOrderDetaile'");
		target.mProfitOrderDetaile = finder.castView(view, R.id.profit_order_detail_rl, "field 'mProfitOrderDetaile'");
		view = finder.findRequiredView(source, R.id.tab_profit, "field 'mPagerSlidingTabStrip'");
		target.mPagerSlidingTabStrip = finder.castView(view, R.id.tab_profit, "field 'mPagerSlidingTabStrip'");
		view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
		view = finder.findRequiredView(source, R.id.profit_emtimate_money, "field 'mProfitEmtimateMoney'");
		target.mProfitEmtimateMoney = finder.castView(view, R.id.profit_emtimate_money, "field 'mProfitEmtimateMoney'");
		view = finder.findRequiredView(source, R.id.profit_emtimate_ordernumber, "field 'mProfitEmtimateOrder'");
		target.mProfitEmtimateOrder = finder.castView(view, R.id.profit_emtimate_ordernumber, "field 'mProfitEmtimateOrder'");
		view = finder.findRequiredView(source, R.id.profit_order_money, "field 'mProfitOrderMoney'");
		target.mProfitOrderMoney = finder.castView(view, R.id.profit_order_money, "field 'mProfitOrderMoney'");
		view = finder.findRequiredView(source, R.id.profit_prompt_tv, "field 'mPrompt'");
		target.mPrompt = finder.castView(view, R.id.profit_prompt_tv, "field 'mPrompt'");
		view = finder.findRequiredView(source, R.id.profit_withdraw_tv, "field 'mWithDraw'");
		target.mWithDraw = finder.castView(view, R.id.profit_withdraw_tv, "field 'mWithDraw'");
		view = finder.findRequiredView(source, R.id.profit_detail_rl, "field 'mProfitDetail'");
		target.mProfitDetail = finder.castView(view, R.id.profit_detail_rl, "field 'mProfitDetail'");

		return unbinder;
	}

	/**
	 * Protected factory so a subclass can supply its own InnerUnbinder, for example one whose
	 * clearFields also resets further fields.
	 */
	protected InnerUnbinder<T> createUnbinder(T listener) {
		return new InnerUnbinder<T>(listener);
	}

	protected static class InnerUnbinder<T extends ProfitFragment> implements Unbinder {
		private T target;

		protected InnerUnbinder(T listener) {
			target = listener;
		}

		@Override
		public final void unbind() {
			// A null target marks an unbinder that has already run, so a second unbind call throws
			// instead of passing silently.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			// Dropping the reference after clearing arms the double-unbind check above and stops
			// this unbinder from holding the fragment.
			target = null;
		}

		/**
		 * Must list the same fields that bind assigns, so that after unbind the fragment holds no
		 * references to views from a destroyed layout.
		 */
		protected void clearFields(T target) {
			target.mTitleBack = null;
			target.mTitle = null;
			target.mTitleInfo = null;
			target.mProfitOrderDetaile = null;
			target.mPagerSlidingTabStrip = null;
			target.mViewPager = null;
			target.mProfitEmtimateMoney = null;
			target.mProfitEmtimateOrder = null;
			target.mProfitOrderMoney = null;
			target.mPrompt = null;
			target.mWithDraw = null;
			target.mProfitDetail = null;
		}
	}
}
