/*
 * Event object carrying one pushed Message, which the constructor expects to be non-null.
 */
package com.letv.alliance.android.client.event;

import android.support.annotation.NonNull;

import com.letv.alliance.android.client.message.data.Message;

/**
 * PushEvent
 */
public class PushEvent {
    Message message;

    public PushEvent(@NonNull Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
