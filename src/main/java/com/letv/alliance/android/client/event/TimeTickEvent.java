/*
 * Event object carrying one LocalDateTime, passed in non-null when built and read back through
 * getDateTime.
 */
package com.letv.alliance.android.client.event;

import android.support.annotation.NonNull;

import org.threeten.bp.LocalDateTime;

/**
 * Time
 */
public class TimeTickEvent {
    LocalDateTime dateTime;

    public TimeTickEvent(@NonNull LocalDateTime actTime) {
        this.dateTime = actTime;
    }

    public LocalDateTime getDateTime() {
        return dateTime;
    }
}
