package com.letv.tracker.env;

/**
 * A storage volume: its path, total and used size in KiB.
 */
public class ExternalStorage {
    private String path;
    private String capacity;
    private String totalUsed;

    public void setFileSystem(String path) {
        this.path = path;
    }

    public void setState(String capacity) {
        this.capacity = capacity;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setType(String totalUsed) {
        this.totalUsed = totalUsed;
    }

    public String getTotalUsed() {
        return totalUsed;
    }
}
