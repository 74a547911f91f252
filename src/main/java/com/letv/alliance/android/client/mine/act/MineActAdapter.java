/*
 * Draws one row per Act for either pager tab. It holds the list reference it is given, the
 * coupon-or-lecode flag and whether it serves the right tab. Each row shows title, description, a
 * start-to-end date range, unused/received counts and an image loaded by Glide. A row click
 * reports a widget id built from mode, tab and 1-based position, then opens the coupon or lecode
 * detail screen.
 */
package com.letv.alliance.android.client.mine.act;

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
import com.letv.alliance.android.client.coupon.detail.CouponDetailActivity;
import com.letv.alliance.android.client.home.data.Act;
import com.letv.alliance.android.client.lecode.detail.LecodeDetailActivity;
import com.letv.alliance.android.client.utils.AgnesUtil;
import com.letv.lemall.lecube.R;

import java.util.List;
import java.util.Locale;

public class MineActAdapter extends RecyclerView.Adapter<MineActAdapter.ViewHolder> {

    AgnesUtil agnesUtil;
    List<Act> acts;
    boolean isCoupon;
    boolean isRightList;
    Activity context;

    /**
     * acts may be null here; getItemCount then reports zero until setActs is called.
     */
    MineActAdapter(Activity context, List<Act> acts, boolean isCoupon, boolean isRightList) {
        this.context = context;
        this.acts = acts;
        this.isCoupon = isCoupon;
        agnesUtil = AgnesUtil.getInstance(context);
        this.isRightList = isRightList;
    }

    /**
     * Stores the reference without copying, so the pager adapter and onTimeTick act on the same
     * list objects.
     */
    public void setActs(List<Act> acts) {
        this.acts = acts;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_act, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, int position) {
        Act act = acts.get(position);

        holder.tvTitle.setText(act.getTitle());
        holder.tvDescription.setText(act.getDescription());

        String start = act.getCreateTime();
        String end = act.getEndTime();
        // The length of the sample string is 10, so a value like yyyy-MM-dd HH:mm:ss keeps only
        // its yyyy-MM-dd part; null or shorter values pass through unchanged.
        if (start != null && start.length() > "2015-12-17".length()) {
            start = start.substring(0, "2015-12-17".length());
        }
        if (end != null && end.length() > "2015-12-17".length()) {
            end = end.substring(0, "2015-12-17".length());
        }
        String timeRange = String.format(context.getString(R.string.time_hyphen), start, end);
        holder.tvTime.setText(timeRange);

        // Unused count over received count; for example, 3 unused of 5 received gives "3/5". The
        // fixed locale keeps the number format independent of the device setting.
        final String countLeft = String.format(Locale.SIMPLIFIED_CHINESE, "%d/%d", act.getNoUseNum(), act.getGetNum());
        if (isCoupon) {
            holder.tvLeft.setText(String.format(context.getString(R.string.coupon_left), countLeft));
        } else {
            holder.tvLeft.setText(String.format(context.getString(R.string.lecode_left), countLeft));
        }

        Glide.with(holder.iv.getContext())
                .load(act.getPictureMobile())
                .dontAnimate()
                .placeholder(R.drawable.placeholder_act_item)
                .into(holder.iv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so it
                // follows later list changes; for example, the third row of the right tab in
                // coupon mode reports "A8-7-4_3".
                int position = holder.getAdapterPosition();

                if (isCoupon) {
                    if (isRightList) {
                        agnesUtil.reportWidgetClick(String.format("A8-7-4_%d", position + 1));
                    } else {
                        agnesUtil.reportWidgetClick(String.format("A8-7-3_%d", position + 1));
                    }

                    Act act = acts.get(position);
                    CouponDetailActivity.start(context, act, 1, true);
                } else {
                    if (isRightList) {
                        agnesUtil.reportWidgetClick(String.format("A8-9-5_%d", position + 1));
                    } else {
                        agnesUtil.reportWidgetClick(String.format("A8-9-4_%d", position + 1));
                    }
                    Act act = acts.get(position);
                    LecodeDetailActivity.start(context, act, 1, true);
                }
            }
        });
    }

    @Override public int getItemCount() {
        // A null list counts as empty.
        return acts == null ? 0 : acts.size();
    }

    /**
     * Fields are filled by ButterKnife in the constructor, once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_mine_act)
        ImageView iv;
        @BindView(R.id.tv_item_mine_act_title)
        TextView tvTitle;
        @BindView(R.id.tv_item_mine_act_time)
        TextView tvTime;
        @BindView(R.id.tv_item_mine_act_code_left)
        TextView tvLeft;
        @BindView(R.id.tv_item_mine_act_description)
        TextView tvDescription;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
