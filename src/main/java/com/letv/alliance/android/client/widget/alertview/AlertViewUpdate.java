package com.letv.alliance.android.client.widget.alertview;

import android.content.Context;
import android.view.Gravity;

/**
 * The update prompt of the settings screen: the release notes read left-aligned.
 */
public class AlertViewUpdate extends AlertView {

    public AlertViewUpdate(String title, String msg, String cancel, String[] destructive, String[] others,
            Context context, Style style, OnItemClickListener onItemClickListener) {
        super(title, msg, cancel, destructive, others, context, style, onItemClickListener);
        tvMessage.setGravity(Gravity.START);
    }
}
