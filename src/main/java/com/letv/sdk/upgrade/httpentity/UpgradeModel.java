/*
 * Serializable bean for the data object of the upgrade check's answer. Every field is kept as
 * text, including status and the time stamp, so callers parse those themselves. Each field is null
 * until set, and nothing here checks the values.
 */
package com.letv.sdk.upgrade.httpentity;

import java.io.Serializable;

/**
 * The data of the upgrade check's answer.
 */
public class UpgradeModel implements Serializable {
    /**
     * A fixed id keeps objects written by one build readable by another as long as the fields stay
     * the same.
     */
    private static final long serialVersionUID = 1L;
    private String status;
    private String title;
    private String message;
    private String description;
    private String timeStamp;
    private String versionName;
    private String versionUrl;
    private String dstMd5;
    private String confirmText;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    /**
     * The MD5 arrives as text and this bean only carries it; nothing here compares it with a file.
     */
    public String getDstMd5() {
        return dstMd5;
    }

    public void setDstMd5(String dstMd5) {
        this.dstMd5 = dstMd5;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }
}
