package com.letv.tracker.env;

/**
 * A camera: its place (Back, Front, Other) and its pixels in units of 10000.
 */
public class CameraBean {
    private String location;
    private String pixels;

    public void setName(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setSensorSize(String pixels) {
        this.pixels = pixels;
    }

    public String getPixels() {
        return pixels;
    }
}
