package com.letv.tracker.env;

/**
 * A display; the width in pixels is kept as orientation, the height as refresh rate.
 */
public class Screen {
    private String orientation;
    private String refreshRate;

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setRefreshRate(String refreshRate) {
        this.refreshRate = refreshRate;
    }

    public String getRefreshRate() {
        return refreshRate;
    }
}
