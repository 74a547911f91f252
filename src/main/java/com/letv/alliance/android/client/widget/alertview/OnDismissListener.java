/*
 * Receives the AlertView after its view has been removed.
 */
package com.letv.alliance.android.client.widget.alertview;

public interface OnDismissListener {
    void onDismiss(Object o);
}
