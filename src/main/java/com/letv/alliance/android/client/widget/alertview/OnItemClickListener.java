package com.letv.alliance.android.client.widget.alertview;

/**
 * A button of an AlertView was chosen: destructive and other buttons count from 0 in that order,
 * the cancel button is -1.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
