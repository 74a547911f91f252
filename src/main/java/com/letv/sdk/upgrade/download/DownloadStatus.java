/*
 * Download states and failures, stored by name in records and carried by UpgradeException.
 */
package com.letv.sdk.upgrade.download;

public enum DownloadStatus {
    READY,
    NETWORK_ABSCENT,
    SPACE_NOT_ENOUGH,
    URL_INVALID,
    SERVER_FILE_SIZE_ERROR,
    NO_RECORD_ERROR,
    IO_ERROR,
    IN_PROGRESS,
    COMPLETED,
    COMPLETED_MD5_ERROR,
    PAUSED_BY_USER,
    CHECK_UPGRADE_ERROR
}
