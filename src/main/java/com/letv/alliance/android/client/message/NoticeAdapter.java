/*
 * Shows notice titles in a RecyclerView. Tapping a row reports the tap through AgnesUtil and then
 * launches NoticeActivity with that notice's id. The adapter keeps the list it is given and
 * exposes it through getNotices, which MessageFragment uses to append later pages in place before
 * it announces the inserted range. Each holder binds its title view through ButterKnife in its
 * constructor.
 */
package com.letv.alliance.android.client.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.home.notice.NoticeActivity;
import com.letv.alliance.android.client.message.data.NoticeList;
import com.letv.alliance.android.client.utils.AgnesUtil;
import com.letv.lemall.lecube.R;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<NoticeList.NoticeItem> notices;

    AgnesUtil statistics;

    NoticeAdapter(Context context, List<NoticeList.NoticeItem> notices) {
        statistics = AgnesUtil.getInstance(context);
        this.notices = notices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoticeViewHolder(parent, viewType);
    }

    public NoticeViewHolder createNoticeViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice,
                parent, false);
        return new NoticeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNoticeViewHolder((NoticeViewHolder) holder, position);
    }

    public void bindNoticeViewHolder(final NoticeViewHolder holder, int position) {

        // Reached only with a non-null list, because a null list reports zero rows.
        NoticeList.NoticeItem notice = notices.get(position);
        holder.tvTitle.setText(notice.getTitle());
        // The handler looks the notice up through holder.getAdapterPosition() when clicked, instead of using the
        // position captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The widget id adds 1 to holder.getAdapterPosition(), so the first row reports A7-3-1.
                statistics.reportWidgetClick(String.format("A7-3-%d", holder.getAdapterPosition() + 1));
                // The bound position can be out of date when rows change without a rebind, so the
                // current adapter position is used for both the report and the lookup.
                NoticeList.NoticeItem notice = notices.get(holder.getAdapterPosition());
                NoticeActivity.launch(holder.itemView.getContext(), notice.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, which the notice page passes when it is first built, counts as empty.
        return notices == null ? 0 : notices.size();
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to it must notify this
     * adapter of the new rows.
     */
    public List<NoticeList.NoticeItem> getNotices() {
        return notices;
    }

    public static class NoticeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_notice_title)
        TextView tvTitle;
        public NoticeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
