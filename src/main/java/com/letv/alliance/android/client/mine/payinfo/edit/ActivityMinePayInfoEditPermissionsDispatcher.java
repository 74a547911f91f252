/*
 * Gates the edit screen's camera and album actions behind runtime permissions. Each check method
 * runs the action at once when the permission is held; otherwise it requests the permission under
 * its own request code. The activity must forward its permission result to
 * onRequestPermissionsResult, which matches the code and either runs the action or calls the
 * matching denial callback. The album path stores a WriteFilePermissionRequest in the static
 * pendingRequest so the album flag survives until the result arrives, while the camera path keeps
 * no state.
 */
package com.letv.alliance.android.client.mine.payinfo.edit;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ActivityMinePayInfoEditPermissionsDispatcher {

    /**
     * Request codes 4 and 5 tell the camera and storage results apart in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_SHOW_CAMERA = 4;
    /**
     * Static, so it is shared across calls and activities. It holds at most one pending album
     * request, and a newer album request replaces an older one.
     */
    private static GrantableRequest pendingRequest;
    private static final String[] PERMISSIONS_CAMERA = new String[]{"android.permission.CAMERA"};

    /**
     * Album access depends on write external storage permission. albumFlag reaches openAlbum
     * unchanged, either at once or later through the pending request.
     */
    static void openAlbumWithPermissionCheck(ActivityMinePayInfoEdit activityMinePayInfoEdit, boolean albumFlag) {
        if (PermissionUtils.hasSelfPermissions(activityMinePayInfoEdit, PERMISSIONS_WRITE_EXTERNAL_STORAGE)) {
            activityMinePayInfoEdit.openAlbum(albumFlag);
        } else {
            pendingRequest = new WriteFilePermissionRequest(activityMinePayInfoEdit, albumFlag);
            ActivityCompat.requestPermissions(activityMinePayInfoEdit, PERMISSIONS_WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 5;
    private static final String[] PERMISSIONS_WRITE_EXTERNAL_STORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private ActivityMinePayInfoEditPermissionsDispatcher() {
    }

    /**
     * Unlike the album path, no pending request is kept, because openCamera takes no arguments and
     * the result handler can call it directly.
     */
    static void openCameraWithPermissionCheck(ActivityMinePayInfoEdit target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_CAMERA)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_CAMERA, REQUEST_SHOW_CAMERA);
        }
    }

    /**
     * verifyPermissions checks grantResults as a whole, so every requested permission must be
     * granted. Unknown request codes match no case and do nothing.
     */
    static void onRequestPermissionsResult(ActivityMinePayInfoEdit target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOW_CAMERA:
                // When the app targets API 23 or higher, the grant results decide. Below that, the
                // code checks whether the permission is actually held, and a missing permission
                // counts as denial without reading grantResults.
                if ((PermissionUtils.getTargetSdkVersion(target) >= 23) || (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_CAMERA))) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.openCamera();
                    } else {
                        target.onCameraDenied();
                    }
                } else {
                    target.onCameraDenied();
                }
                break;
            case REQUEST_WRITE_EXTERNAL_STORAGE:
                if ((PermissionUtils.getTargetSdkVersion(target) >= 23) || (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_WRITE_EXTERNAL_STORAGE))) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // A null pendingRequest, as when no album request was made or an earlier
                        // result already cleared it, means nothing opens.
                        if (pendingRequest != null) {
                            pendingRequest.grant();
                        }
                    } else {
                        target.onStorageDenied();
                    }
                } else {
                    target.onStorageDenied();
                    // the pending request is kept when the permission is missing below API 23
                    break;
                }
                // Cleared after both grant and denial on this branch, so a later storage result
                // cannot replay an old album request.
                pendingRequest = null;
                break;
        }
    }

    /**
     * Carries the album flag across the permission dialog. The activity is held through a
     * WeakReference so this statically held request does not keep a finished activity in memory.
     * Each method does nothing once the activity has been collected.
     */
    private static final class WriteFilePermissionRequest implements GrantableRequest {

        private final WeakReference<ActivityMinePayInfoEdit> weakTarget;
        private final boolean albumFlag;


        private WriteFilePermissionRequest(ActivityMinePayInfoEdit target, boolean albumFlag) {
            this.weakTarget = new WeakReference<>(target);
            this.albumFlag = albumFlag;
        }

        /**
         * Asks for the storage permission again under the same request code, so the result comes
         * back to the storage branch.
         */
        @Override
        public void proceed() {
            ActivityMinePayInfoEdit target = this.weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS_WRITE_EXTERNAL_STORAGE, REQUEST_WRITE_EXTERNAL_STORAGE);
        }

        /**
         * Reports the storage denial to the activity without requesting anything.
         */
        @Override
        public void cancel() {
            ActivityMinePayInfoEdit target = this.weakTarget.get();
            if (target == null) return;
            target.onStorageDenied();
        }

        /**
         * Called from onRequestPermissionsResult after a storage grant; opens the album with the
         * flag captured when the request was made.
         */
        @Override
        public void grant() {
            ActivityMinePayInfoEdit target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.openAlbum(albumFlag);
        }
    }
}
