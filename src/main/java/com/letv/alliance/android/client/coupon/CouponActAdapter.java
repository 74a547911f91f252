/*
 * Binds each Act of a list to a row of item_coupon_act, showing its title, dates, picture and a
 * receive button whose state depends on the daily limit, on the act having ended and on syTime.
 * The list is the object passed in, and getActs hands back that same object, so the activity can
 * change acts in place and then ask for a row to be redrawn. Every bind attaches four click
 * listeners that read the holder's current adapter position at click time. Each click reports a
 * widget click through AgnesUtil, then opens the detail screen, asks for a share, receives the
 * coupon or loads the commission rule through the presenter.
 */
package com.letv.alliance.android.client.coupon;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.share.ShareListener;
import com.letv.alliance.android.client.utils.AgnesUtil;
import com.letv.alliance.android.client.utils.UnionUtils;
import com.letv.lemall.lecube.R;

import java.util.ArrayList;
import com.letv.alliance.android.client.coupon.detail.CouponDetailActivity;

public class CouponActAdapter extends RecyclerView.Adapter {
    CouponActContract.Presenter mPresenter;

    Activity mActivity;

    ArrayList<Act> mActs;

    ShareListener<Act> mShareListener;

    AgnesUtil mAgnesUtil;

    public CouponActAdapter(final Activity activity, ArrayList<Act> acts, ShareListener<Act> listener,
                            CouponActContract.Presenter presenter) {
        mActivity = activity;
        mActs = acts;
        mShareListener = listener;
        mPresenter = presenter;
        mAgnesUtil = AgnesUtil.getInstance(mActivity);
    }

    public ArrayList<Act> getActs() {
        return mActs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        // The second argument is ignored; every row inflates the same item_coupon_act layout.
        return createItemView(parent, layoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder createItemView(ViewGroup parent, int layoutId) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_act, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(ViewHolder holder, int position) {
        Act item = mActs.get(position);
        holder.tvTitle.setText(item.getTitle());
        holder.tvDescription.setText(item.getDescription());

        String startTime = item.getCreateTime();
        String endTime = item.getEndTime();
        // Times longer than 10 characters are cut to their first 10, so a 19-character timestamp
        // keeps only its first 10 characters; null or shorter values pass through as they are.
        if (startTime != null && startTime.length() > 10) {
            startTime = startTime.substring(0, 10);
        }
        if (endTime != null && endTime.length() > 10) {
            endTime = endTime.substring(0, 10);
        }
        String tmpl = String.format(mActivity.getString(R.string.time_hyphen), startTime, endTime);
        holder.tvTime.setText(tmpl);

        // Rows left today are the limit minus what was taken today; for example, a limit of 5 with
        // 2 taken gives 3.
        int availableNumber = item.getLimitNumber() - item.getTodayGetNum();
        // With rows left and the act not ended, a negative syTime shows a disabled countdown of
        // -syTime; otherwise the button is enabled and shows the count. A count of 0 or less, or
        // an ended act, gives a disabled plain receive label.
        if (availableNumber > 0 && !UnionUtils.isActEnded(item)) {
            int syTime = item.getSyTime();
            if (syTime < 0) {
                final String pattern = mActivity.getString(R.string.pattern_receive_count_down);
                tmpl = UnionUtils.formatMinutesSeconds(-syTime, pattern);
                holder.btnReceive.setText(tmpl);
                disableButton(holder.btnReceive);
            } else {
                tmpl = String.format(holder.itemView.getContext().getString(R.string.request_receive_num), availableNumber);
                holder.btnReceive.setText(tmpl);
                holder.btnReceive.setEnabled(true);
                holder.btnReceive.setBackgroundResource(R.drawable.rectangle_round_corner_red_r5dp);
            }
        } else {
            tmpl = holder.itemView.getContext().getString(R.string.request_receive);
            holder.btnReceive.setText(tmpl);
            disableButton(holder.btnReceive);
        }

        Glide.with(holder.iv.getContext())
                .load(item.getPictureMobile())
                .dontAnimate()
                .placeholder(R.drawable.placeholder_act_item)
                .into(holder.iv);

        // New listeners are attached on each bind so that a recycled holder never keeps the
        // previous row's handlers.
        holder.itemView.setOnClickListener(new RowClickListener(this, holder));

        holder.btnShare.setOnClickListener(new ShareClickListener(this, holder));

        holder.btnReceive.setOnClickListener(new ReceiveClickListener(this, holder));

        holder.btnCommissionRate.setOnClickListener(new CommissionRateClickListener(this, holder));
    }

    private void disableButton(TextView btnReceive) {
        btnReceive.setEnabled(false);
        btnReceive.setBackgroundResource(R.drawable.rectangle_round_corner_gray_r5dp);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which lets the activity show its empty view.
        return mActs == null ? 0 : mActs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_coupon_detail_act_title)
        TextView tvTitle;

        @BindView(R.id.tv_coupon_act_time)
        TextView tvTime;

        @BindView(R.id.tv_item_coupon_act_description)
        TextView tvDescription;

        @BindView(R.id.btn_item_coupon_act_share)
        View btnShare;

        @BindView(R.id.btn_item_coupon_act_receive)
        TextView btnReceive;

        @BindView(R.id.btn_item_coupon_act_commission_rate)
        View btnCommissionRate;

        @BindView(R.id.iv_item_coupon_act)
        ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields from the inflated row, so they are ready before bindItem
            // runs.
            ButterKnife.bind(this, itemView);
        }
    }

    static class RowClickListener implements View.OnClickListener {
        final CouponActAdapter adapter;
        final CouponActAdapter.ViewHolder holder;

        RowClickListener(CouponActAdapter adapter, CouponActAdapter.ViewHolder viewHolder) {
            this.adapter = adapter;
            this.holder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // The event id is the page prefix followed by the adapter position + 1.
            this.adapter.mAgnesUtil.reportWidgetClick(String.format("A5-6-1_%d", Integer.valueOf(this.holder.getAdapterPosition() + 1)));
            // The position is read at click time, not at bind time, so the act matches the row
            // even after rows have moved.
            Act item = this.adapter.mActs.get(this.holder.getAdapterPosition());
            CouponDetailActivity.start(this.adapter.mActivity, item, CouponActActivity.REQUEST_CODE_ACT_DETAIL, false);
        }
    }

    static class ShareClickListener implements View.OnClickListener {
        final CouponActAdapter adapter;
        final CouponActAdapter.ViewHolder holder;

        ShareClickListener(CouponActAdapter adapter, CouponActAdapter.ViewHolder viewHolder) {
            this.adapter = adapter;
            this.holder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            // Reports the same event id as a row click; for example, the first row gives A5-6-1_1.
            this.adapter.mAgnesUtil.reportWidgetClick(String.format("A5-6-1_%d", Integer.valueOf(this.holder.getAdapterPosition() + 1)));
            Act item = this.adapter.mActs.get(this.holder.getAdapterPosition());
            // The share listener is the activity, which opens the share dialog for this act.
            this.adapter.mShareListener.onResult(item);
        }
    }

    static class ReceiveClickListener implements View.OnClickListener {
        final CouponActAdapter adapter;
        final CouponActAdapter.ViewHolder holder;

        ReceiveClickListener(CouponActAdapter adapter, CouponActAdapter.ViewHolder viewHolder) {
            this.adapter = adapter;
            this.holder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            this.adapter.mAgnesUtil.reportWidgetClick(String.format("A5-6-1_%d", Integer.valueOf(this.holder.getAdapterPosition() + 1)));
            Act item = this.adapter.mActs.get(this.holder.getAdapterPosition());
            // Only the act id goes to the presenter; the activity updates the counts and starts
            // the countdown when showReceiveSuccess comes back.
            this.adapter.mPresenter.receiveCoupon(item.getId());
        }
    }

    static class CommissionRateClickListener implements View.OnClickListener {
        final CouponActAdapter adapter;
        final CouponActAdapter.ViewHolder holder;

        CommissionRateClickListener(CouponActAdapter adapter, CouponActAdapter.ViewHolder viewHolder) {
            this.adapter = adapter;
            this.holder = viewHolder;
        }

        @Override
        public void onClick(View v) {
            this.adapter.mAgnesUtil.reportWidgetClick(String.format("A5-6-1_%d", Integer.valueOf(this.holder.getAdapterPosition() + 1)));
            // The row's act is not passed on; the presenter loads one rule, which the activity
            // shows in its web dialog.
            this.adapter.mPresenter.loadCommissionRule();
        }
    }
}
