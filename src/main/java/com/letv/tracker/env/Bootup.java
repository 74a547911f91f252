package com.letv.tracker.env;

/**
 * One boot of the device: its session id and wall clock start time.
 */
public class Bootup {
    private String bootId;
    private long bootTime;

    public Bootup(String bootId, long bootTime) {
        this.bootId = bootId;
        this.bootTime = bootTime;
    }

    public String getBootId() {
        return bootId;
    }

    public long getBootTime() {
        return bootTime;
    }
}
