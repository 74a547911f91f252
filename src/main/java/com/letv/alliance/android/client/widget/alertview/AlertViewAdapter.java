/*
 * Supplies alert button rows to a list: each row inflates item_alertbutton and shows one item
 * string. Rows are recycled through a Holder stored in the view's tag. Items that also appear in
 * the destructive list are shown in the destructive text color, and all other items use the normal
 * color.
 */
package com.letv.alliance.android.client.widget.alertview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

import java.util.List;

/**
 * ListView的适配器类<br>
 * 核心项 {@link Holder}类用于绑定View。<br>
 */
public class AlertViewAdapter extends BaseAdapter {

    /**
     * Must be non-null, since getCount and getView read it directly; destructiveItems may be null.
     */
    private List<String> items;
    private List<String> destructiveItems;

    public AlertViewAdapter(List<String> items, List<String> destructiveItems) {
        this.items = items;
        this.destructiveItems = destructiveItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id because the items carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = items.get(position);
        Holder holder;
        View view;
        // A new row is inflated only when there is no view to reuse; a reused row gets its Holder
        // back from the tag instead of calling findViewById again.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alertbutton, null);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        holder.bind(parent.getContext(), item, position);
        return view;
    }

    /**
     * Public and separate so that a subclass can supply its own Holder for the same layout.
     */
    public Holder createHolder(View view) {
        return new Holder(view);
    }

    class Holder {
        private TextView textView;

        public Holder(View view) {
            textView = (TextView) view.findViewById(R.id.tvAlert);
        }

        /**
         * The color is set on every bind because a recycled row may still have the destructive
         * color from an earlier item.
         */
        public void bind(Context context, String item, int position) {
            textView.setText(item);
            // Matching uses contains, so it compares by string equality, and every item with the
            // same text as a destructive entry gets the destructive color.
            if (destructiveItems != null && destructiveItems.contains(item)) {
                textView.setTextColor(context.getResources().getColor(R.color.textColor_alert_button_destructive));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.textColor_alert_button_others));
            }
        }
    }
}
