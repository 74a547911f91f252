/*
 * Checked exception carrying the DownloadStatus that explains why a download stopped, such as
 * URL_INVALID for bad responses.
 */
package com.letv.sdk.upgrade.download;

import android.support.annotation.NonNull;

class UpgradeException extends Exception {

    private static final long serialVersionUID = -932043064639205136L;
    private final DownloadStatus state;

    UpgradeException(@NonNull DownloadStatus state) {
        super();
        this.state = state;
    }

    @NonNull DownloadStatus getState() {
        return state;
    }
}
