package com.letv.alliance.android.client.widget.alertview;

import android.content.Context;

/**
 * The update prompt at start-up. A forced update stays open after "update now"; only its cancel
 * button (exit) closes it.
 */
public class AlertViewFouceUpdate extends AlertViewUpdate {

    private final boolean force;

    public AlertViewFouceUpdate(String title, String msg, String cancel, String[] destructive, String[] others,
            Context context, Style style, OnItemClickListener onItemClickListener, boolean force) {
        super(title, msg, cancel, destructive, others, context, style, onItemClickListener);
        this.force = force;
    }

    @Override
    protected boolean dismissOnClick(int position) {
        return !force || position == CANCEL_POSITION;
    }
}
