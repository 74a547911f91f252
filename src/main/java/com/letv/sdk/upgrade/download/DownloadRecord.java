/*
 * Plain mutable bean for one upgrade download: the server's version details (status, message,
 * description, URL, name), the local progress (state name, file path, bytes so far and in total)
 * and the id that keys it. No setter checks its input, so any field can be null or zero, and
 * nothing ties downloadedSize to totalSize.
 */
package com.letv.sdk.upgrade.download;

/**
 * The state of one download, kept as JSON in the preferences "download_record" under its id.
 */
public class DownloadRecord {
    private String id;
    private int status;
    private String message;
    private String description;
    private String versionUrl;
    private String versionName;
    /**
     * A DownloadStatus name.
     */
    private String state;
    private String localPath;
    /**
     * Both sizes are longs so files past 2 GiB fit; they stay 0 until set, so a ratio such as
     * downloadedSize / totalSize needs a check for a zero total.
     */
    private long downloadedSize;
    private long totalSize;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        // Only the id, version name, state, sizes and path are printed; status, message,
        // description and URL are left out.
        return "DownloadRecord[ id=" + id
                + ", versionName=" + versionName
                + ", state=" + state
                + ", downloadedSize=" + downloadedSize
                + ", totalSize=" + totalSize
                + ", localPath=" + localPath
                + "]";
    }
}
