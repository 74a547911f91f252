/*
 * Shows a list of lecodes in a RecyclerView, with all rows in one of two looks chosen by a type
 * fixed at construction. Rows of the share type get orange text, the share label, the ticket01
 * background and a clickable status that sends that row's lecode to the ShareListener. Any other
 * type gets gray text, the used label, the ticket03 background and no click handler. Each row
 * displays the code number, and the views come from LecodeViewHolder through Butter Knife.
 */
package com.letv.alliance.android.client.lecode.detail;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.lecode.data.Lecode;
import com.letv.alliance.android.client.share.ShareListener;
import com.letv.lemall.lecube.R;

import java.util.List;

/**
 * 我的乐码Adapter
 */

public class LecodeAdapter extends RecyclerView.Adapter<LecodeAdapter.LecodeViewHolder> {
    List<Lecode> lecodes;
    ShareListener<Lecode> shareListener;
    /**
     * Fixed for the adapter's life, so every row shares one look.
     */
    private int type;

    public static final int TYPE_SHARE = 0;
    public static final int TYPE_USED = 1;


    /**
     * The IntRange annotation only marks the allowed values for lint; a value outside 0 to 1 is
     * not rejected and falls into the used look.
     */
    public LecodeAdapter(@IntRange(from = 0, to = 1) int type, List<Lecode> lecodes, ShareListener<Lecode> shareListener) {
        this.type = type;
        this.lecodes = lecodes;
        this.shareListener = shareListener;
    }

    /**
     * Returns the held list itself, not a copy; callers that change it must notify the adapter.
     */
    public List<Lecode> getLecodes() {
        return lecodes;
    }

    @Override
    public LecodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lecode, parent,
            false);
        return new LecodeViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final LecodeViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (type == TYPE_SHARE) {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.orange_ff8200));
            holder.tvCode.setTextColor(context.getResources().getColor(R.color.orange_ff8200));
            // Opaque white as a literal ARGB value, unlike the other colours, which come from
            // resources.
            holder.tvStatus.setTextColor(0XFFFFFFFF);
            holder.tvStatus.setText(R.string.share);

            holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after rows move; it is NO_POSITION while the row is being
                    // removed, and then the click is ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (shareListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                        shareListener.onResult(lecodes.get(adapterPosition));
                    }
                }
            });
            holder.vgItemView.setBackgroundResource(R.drawable.ticket01);
        } else {
            holder.tvTitle.setTextColor(context.getResources().getColor(R.color.gray_999999));
            holder.tvCode.setTextColor(context.getResources().getColor(R.color.gray_999999));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.gray_999999));
            holder.tvStatus.setText(R.string.used);
            holder.vgItemView.setBackgroundResource(R.drawable.ticket03);
            // Clears any listener so that rows in the used look are not clickable.
            holder.tvStatus.setOnClickListener(null);
        }
        // Only called for positions below getItemCount, so a null list never reaches this line.
        holder.tvCode.setText(lecodes.get(position).getCodeNumber());
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of throwing.
        return lecodes == null ? 0 : lecodes.size();
    }


    public static class LecodeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vg_item_lecode)
        ViewGroup vgItemView;
        @BindView(R.id.tv_item_lecode_code)
        TextView tvCode;
        @BindView(R.id.tv_item_lecode_status)
        TextView tvStatus;
        @BindView(R.id.tv_item_lecode_title)
        TextView tvTitle;


        public LecodeViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields through the matching ViewBinder, which fails if any
            // id is missing from item_lecode.
            ButterKnife.bind(this, itemView);
        }
    }
}
