/*
 * Callback through which the forced-update dialog reports that the user declined the update.
 */
package com.letv.alliance.android.client.versionupdate;

public interface VersionUpdateFouceView {


    void onCancelUpdate();
}
