/*
 * Serializable bean for one upgrade entry, holding identity, status, display texts, the package
 * URL, version name and checksum through plain getters and setters.
 * DownloadRecordManager.createRecord copies its id, status, message, description, version URL and
 * version name into a download record. updateVersionUrl looks that record up by this id.
 */
package com.letv.sdk.upgrade.entity;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps streams written before a field change readable, as long as
     * the changes stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The id keys the download record in the preferences file, so two entries with the same id
     * share one record.
     */
    private String id;
    private String applicationName;
    /**
     * A plain int, separate from the DownloadStatus name kept as a record's state; createRecord
     * copies it into the record's status field.
     */
    private int status;
    private String title;
    private String message;
    private String terminalUuid;
    private String versionUrl;
    private String description;
    private String publishTime;
    private String versionName;
    private String md5;
    private String confirmText;

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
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

    public String getTerminalUuid() {
        return terminalUuid;
    }

    public void setTerminalUuid(String terminalUuid) {
        this.terminalUuid = terminalUuid;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Leaves out id, applicationName, title, md5 and confirmText; the fields it does print show as
     * "null" when unset.
     */
    @NonNull
    @Override
    public String toString() {
        return "UpgradeInfo[ "
                + "status=" + status
                + ", message=" + message
                + ", terminalUuid=" + terminalUuid
                + ", versionUrl=" + versionUrl
                + ", description=" + description
                + ", publishTime=" + publishTime
                + ", versionName=" + versionName
                + "]";
    }
}
