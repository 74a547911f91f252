/*
 * Fills the activity's view fields by looking up each layout ID in the source through the Finder
 * and casting the result to the field's declared type where that type is narrower than View. It
 * then returns an unbinder that later nulls those same fields. bind must run after the layout is
 * in place, because every lookup is required. The returned InnerUnbinder holds the target until
 * unbind clears it, and a second unbind throws.
 */
package com.letv.alliance.android.client.lecode.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.letv.alliance.android.client.widget.NestedScrollView;
import com.letv.alliance.android.client.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.letv.lemall.lecube.R;

/**
 * The type parameter accepts any subclass of the activity, so the same binder also fills the
 * fields a subclass inherits.
 */
public class LecodeDetailActivity$$ViewBinder<T extends LecodeDetailActivity> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, T target, Object source)
    {
        // The unbinder comes from an overridable factory before any lookup happens, so a subclass
        // binder can supply its own InnerUnbinder subtype.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // The description string names the field, so a failed lookup or cast reports which binding
        // broke; castView checks the found view against PullToRefreshRecyclerView.
        target.mRecyclerView =
            (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_lecode_detail, "field 'mRecyclerView'"),
                R.id.rv_lecode_detail, "field 'mRecyclerView'");
        // Fields declared as plain View skip castView because the found view already has that
        // type; android.R.id.empty is the platform ID, not the app's R.
        target.mViewEmpty = (View) finder.findRequiredView(source, android.R.id.empty, "field 'mViewEmpty'");
        target.mViewError = (View) finder.findRequiredView(source, R.id.error, "field 'mViewError'");
        target.mBtnError = (View) finder.findRequiredView(source, R.id.btn_error, "field 'mBtnError'");
        target.mVgLecodeList = (View) finder.findRequiredView(source, R.id.vg_lecode_detail_lecode_list, "field 'mVgLecodeList'");
        target.mScrollView =
            (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.nsv_lecode_detail, "field 'mScrollView'"),
                R.id.nsv_lecode_detail, "field 'mScrollView'");
        target.mVgTitleBar =
            (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.vg_lecode_detail_titlebar, "field 'mVgTitleBar'"),
        R.id.vg_lecode_detail_titlebar, "field 'mVgTitleBar'");
        target.mVgBottomBar =
            (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.vg_lecode_detail_bottom_bar, "field 'mVgBottomBar'"),
                R.id.vg_lecode_detail_bottom_bar, "field 'mVgBottomBar'");
        target.mRadioGroup =
            (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.rg_lecode_detail, "field 'mRadioGroup'"),
                R.id.rg_lecode_detail, "field 'mRadioGroup'");
        target.mRbUnused =
            (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_lecode_detail_unused, "field 'mRbUnused'"),
                R.id.rb_lecode_detail_unused, "field 'mRbUnused'");
        target.mRbUsed =
            (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.rb_lecode_detail_used, "field 'mRbUsed'"),
                R.id.rb_lecode_detail_used, "field 'mRbUsed'");
        target.mBtnBack =
            (View) finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'");
        target.mTvTitle =
            (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'mTvTitle'"),
                R.id.tv_titlebar_title, "field 'mTvTitle'");
        target.mTvActTitle =
            (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_lecode_act_event_title, "field 'mTvActTitle'"),
                R.id.tv_lecode_act_event_title, "field 'mTvActTitle'");
        target.mTvActTime =
            (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_lecode_act_time, "field 'mTvActTime'"),
                R.id.tv_item_lecode_act_time, "field 'mTvActTime'");
        target.mTvActDescription =
            (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_lecode_detail_event_description,
                "field 'mTvActDescription'"), R.id.tv_lecode_detail_event_description, "field 'mTvActDescription'");
        target.mIvAct =
            (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_lecode_detail, "field 'mIvAct'"),
                R.id.img_lecode_detail, "field 'mIvAct'");
        target.mBtnReceive =
            (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_lecode_detail_receive_lecode, "field 'mBtnReceive'"),
                R.id.btn_lecode_detail_receive_lecode,
                "field 'mBtnReceive'");
        target.mBtnCommissionRate =
            (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_lecode_detail_commission_rate,
                "field 'mBtnCommissionRate'"), R.id.btn_lecode_detail_commission_rate, "field 'mBtnCommissionRate'");
        // The caller keeps this unbinder and calls unbind when the views go away.
        return unbinder;
    }

    /**
     * Factory hook that a subclass binder can override to return an unbinder that also clears its
     * own fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target)
    {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the only reference to the bound activity; a null target marks the bindings as already
     * cleared.
     */
    protected static class InnerUnbinder<T extends LecodeDetailActivity> implements Unbinder
    {
        private T target;

        protected InnerUnbinder(T target)
        {
            this.target = target;
        }

        @Override
        public final void unbind()
        {
            // Guards against a second unbind, which would otherwise null the fields of an activity
            // this unbinder no longer owns.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseViews(this.target);
            // Dropping the target after releasing the views makes any later unbind hit the guard
            // above.
            this.target = null;
        }

        /**
         * Nulls the same 19 fields that bind assigns, so a binding added to bind must also be
         * cleared here.
         */
        protected void releaseViews(T target)
        {
            target.mRecyclerView = null;
            target.mViewEmpty = null;
            target.mViewError = null;
            target.mBtnError = null;
            target.mVgLecodeList = null;
            target.mScrollView = null;
            target.mVgTitleBar = null;
            target.mVgBottomBar = null;
            target.mRadioGroup = null;
            target.mRbUnused = null;
            target.mRbUsed = null;
            target.mBtnBack = null;
            target.mTvTitle = null;
            target.mTvActTitle = null;
            target.mTvActTime = null;
            target.mTvActDescription = null;
            target.mIvAct = null;
            target.mBtnReceive = null;
            target.mBtnCommissionRate = null;
        }
    }
}
