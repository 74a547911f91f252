package com.letv.alliance.android.client.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    private static final AtomicInteger idCounter = new AtomicInteger(1);

    public static int generateViewId() {
        for(;;) {
            final int result = idCounter.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

}
