/*
 * Shows a list of coupons as ticket rows in a RecyclerView, each row showing the coupon's card
 * number. The colours, background and status text come from one type that is fixed for the whole
 * adapter by its constructor, not chosen per item. Only the share type makes the status label
 * clickable, and a click passes that row's coupon to the share listener.
 */
package com.letv.alliance.android.client.coupon.detail;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.coupon.data.Coupon;
import com.letv.alliance.android.client.share.ShareListener;
import com.letv.lemall.lecube.R;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.LecodeViewHolder> {
    /**
     * These three values also serve as the list type that CouponDetailPresenter sends with its
     * coupon list request.
     */
    public static final int TYPE_SHARE = 0;
    public static final int TYPE_BOUND = 1;
    public static final int TYPE_USED = 2;

    /**
     * Applies to every row; it is unrelated to the viewType argument of onCreateViewHolder, which
     * is ignored.
     */
    private int viewType;
    /**
     * Stored as passed in, and getCoupons returns the same reference, so callers that change the
     * list must also notify the adapter.
     */
    List<Coupon> coupons;
    ShareListener<Coupon> shareListener;

    public CouponAdapter(@IntRange(from = TYPE_SHARE, to = TYPE_USED) int viewType,
                         List<Coupon> coupons,
    ShareListener<Coupon> shareListener) {
        this.viewType = viewType;
        this.coupons = coupons;
        this.shareListener = shareListener;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    @Override
    public LecodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false attaches the row to the parent only when RecyclerView adds it, while the
        // parent's layout params still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new LecodeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final LecodeViewHolder holder, int position) {
        //设置样式。
        Context context = holder.itemView.getContext();
        // Every branch sets all of the styled properties, including the click listener, because
        // holders are recycled between rows and would otherwise keep the previous row's style.
        if (viewType == TYPE_SHARE) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.orange_ff8200));
            holder.tvCode.setTextColor(context.getResources().getColor(R.color.orange_ff8200));
            holder.tvStatus.setTextColor(Color.WHITE);

            holder.tvStatus.setText(R.string.share);
            holder.vgItemView.setBackgroundResource(R.drawable.ticket01);

            holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, because rows can move afterwards; NO_POSITION means the holder is no
                    // longer tied to a row, so the click is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (shareListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        shareListener.onResult(coupons.get(adapterPosition));
                    }
                }
            });
        } else if (viewType == TYPE_BOUND) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.green_63d0d8));
            holder.tvCode.setTextColor(context.getResources().getColor(R.color.green_63d0d8));
            holder.tvStatus.setTextColor(Color.WHITE);

            holder.tvStatus.setText(R.string.bound);
            holder.vgItemView.setBackgroundResource(R.drawable.ticket02);
            // This clears any share listener left by a previous bind, so bound and used rows do
            // not react to clicks.
            holder.tvStatus.setOnClickListener(null);
        } else {
            // Any type other than share or bound, not only TYPE_USED, gets the grey used style.
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.gray_999999));
            holder.tvCode.setTextColor(context.getResources().getColor(R.color.gray_999999));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_999999));

            holder.tvStatus.setText(R.string.used);
            holder.vgItemView.setBackgroundResource(R.drawable.ticket03);
            holder.tvStatus.setOnClickListener(null);
        }

        // Only the code text changes per row; the title text is left as the layout or a previous
        // bind set it.
        holder.tvCode.setText(coupons.get(position).getCardNo());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return coupons == null ? 0 : coupons.size();
    }

    /**
     * The fields are package-private so the generated ViewBinder in this package can assign and
     * clear them.
     */
    public static class LecodeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vg_item_coupon)
        ViewGroup vgItemView;

        @BindView(R.id.tv_item_coupon_title)
        TextView tvTitle;

        @BindView(R.id.tv_item_coupon_code)
        TextView tvCode;

        @BindView(R.id.tv_item_coupon_status)
        TextView tvStatus;

        public LecodeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
