/*
 * Shows a list of Message items in a RecyclerView, with one inflated item_message row per entry.
 * onCreateViewHolder and onBindViewHolder pass to typed helpers that cast to MessageViewHolder,
 * whose constructor binds its text views through ButterKnife. The constructor stores the caller's
 * list reference, so a caller that adds to that list must notify the adapter itself, as
 * MessageFragment's addMessage does.
 */
package com.letv.alliance.android.client.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.letv.alliance.android.client.message.data.Message;
import com.letv.lemall.lecube.R;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Message> messages;

    public MessageAdapter(List<Message> messages) {
        this.messages = messages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // row's layout params are built for it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message,
                parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessageViewHolder((MessageViewHolder) holder, position);
    }

    public void bindMessageViewHolder(MessageViewHolder holder, int position) {

        // position is always below getItemCount, so with a null list this line is never reached.
        Message message = messages.get(position);
        holder.tvTime.setText(message.getTime());
        holder.tvContent.setText(message.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list, which the fragment passes before stored messages load, counts as zero rows.
        return messages == null ? 0 : messages.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_message_title)
        TextView tvTitle;
        @BindView(R.id.tv_item_message_content)
        TextView tvContent;
        @BindView(R.id.tv_item_message_time)
        TextView tvTime;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
