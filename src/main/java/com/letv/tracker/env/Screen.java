/*
 * Holds a display's size as text, for example "1080" by "1920"; each value is null until set and
 * nothing checks that it is a number.
 */
package com.letv.tracker.env;

/**
 * A display's width and height in pixels.
 */
public class Screen {
    private String widthPixel;
    private String heightPixel;

    public void setWidthPixel(String widthPixel) {
        this.widthPixel = widthPixel;
    }

    public String getWidthPixel() {
        return widthPixel;
    }

    public void setHeightPixel(String heightPixel) {
        this.heightPixel = heightPixel;
    }

    public String getHeightPixel() {
        return heightPixel;
    }
}
