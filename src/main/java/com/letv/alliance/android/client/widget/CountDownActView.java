/*
 * Shows a countdown to a start time and then to an end time, refreshed every second until the end
 * passes. startCountDown parses both times, works out how far the server clock is from the device
 * clock, and runs the tick once. The tick reposts itself while update returns true; a new start or
 * detaching from the window removes it.
 */
package com.letv.alliance.android.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.letv.lemall.lecube.R;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The time left until a promotion starts or ends, counted once a second against the server's
 * time.
 */
public class CountDownActView extends TextView {

    private LocalDateTime start;
    private LocalDateTime end;
    /** Server time less device time. */
    private Duration offset = Duration.ZERO;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (update()) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownActView(Context context) {
        super(context);
    }

    public CountDownActView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * start and end are read with pattern; a null serverTime counts against the device clock.
     */
    public void startCountDown(String start, String end, LocalDateTime serverTime, String pattern) {
        // Removing the pending tick first keeps a repeated start from running two one-second
        // chains; after a parse failure no tick runs.
        removeCallbacks(tick);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
        try {
            this.start = LocalDateTime.parse(start, formatter);
            this.end = LocalDateTime.parse(end, formatter);
        } catch (RuntimeException e) {
            setText("");
            return;
        }
        // With the device at 10:00:00 and the server at 10:00:05 the offset is 5 s, and each tick
        // adds it to the device clock.
        offset = serverTime == null ? Duration.ZERO : Duration.between(LocalDateTime.now(), serverTime);
        tick.run();
    }

    /**
     * Shows the time left; false once the promotion has ended.
     */
    private boolean update() {
        LocalDateTime now = LocalDateTime.now().plus(offset);
        if (now.isBefore(start)) {
            setText(getContext().getString(R.string.act_countdown_start, format(Duration.between(now, start))));
        } else if (now.isBefore(end)) {
            setText(getContext().getString(R.string.act_countdown_end, format(Duration.between(now, end))));
        } else {
            setText(R.string.act_ended);
            return false;
        }
        return true;
    }

    private String format(Duration left) {
        long seconds = left.getSeconds();
        // Hours are taken modulo a day because whole days are shown apart: 90061 s gives 1 day and
        // "01:01:01".
        String time = String.format("%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        long days = seconds / 86400;
        return days > 0 ? getContext().getString(R.string.act_countdown_days, days, time) : time;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
