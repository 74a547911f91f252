/*
 * Runs the activity's permission-guarded actions. Each ...WithPermissionCheck method calls the
 * action directly if the permission is already held. Otherwise it asks the system, and
 * onRequestPermissionsResult finishes the request once the activity forwards the answer. The
 * storage request keeps its isGrid choice in the static pendingRequest until the answer arrives.
 * The camera request has no argument, so it calls openCamera directly. Request codes 6 and 7 route
 * each answer to its own branch.
 */
package com.letv.alliance.android.client.mine.settings.feedback;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ActivityFeedBackPermissionsDispatcher {
    private static final int REQUEST_CAMERA_PERMISSION = 6;

    private static final String[] CAMERA_PERMISSIONS = {
            "android.permission.CAMERA"
    };

    private static final int REQUEST_WRITE_STORAGE_PERMISSION = 7;

    private static final String[] WRITE_STORAGE_PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Only one storage request can be pending, and a new one replaces the old. It is cleared after
     * every storage answer, granted or denied.
     */
    private static GrantableRequest pendingRequest;

    private ActivityFeedBackPermissionsDispatcher() {

    }

    static void startCameraWithPermissionCheck(ActivityFeedBack target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
        }
    }

    static void openImageGridWithPermissionCheck(ActivityFeedBack target, boolean isGrid) {
        if (PermissionUtils.hasSelfPermissions(target, WRITE_STORAGE_PERMISSIONS)) {
            target.openImageGrid(isGrid);
        } else {
            pendingRequest = new ActivityFeedBackPermissionsDispatcher.WriteFilePermissionRequest(target, isGrid);
            ActivityCompat.requestPermissions(target, WRITE_STORAGE_PERMISSIONS, REQUEST_WRITE_STORAGE_PERMISSION);
        }
    }

    static void onRequestPermissionsResult(ActivityFeedBack target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // For apps targeting below SDK 23, the current permission state decides, not
                // grantResults. A missing permission counts as denied.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
                    target.onCameraPermissionDenied();
                    return;
                }
                // verifyPermissions needs every entry granted, and an empty array counts as a
                // denial.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else {
                    target.onCameraPermissionDenied();
                }
                break;
            case REQUEST_WRITE_STORAGE_PERMISSION:
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, WRITE_STORAGE_PERMISSIONS)) {
                    target.onWriteStoragePermissionDenied();
                    return;
                }
                // A grant runs the stored request, which reopens the grid or the camera path with
                // the isGrid value saved at request time.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (pendingRequest != null) {
                        pendingRequest.grant();
                    }
                } else {
                    target.onWriteStoragePermissionDenied();
                }
                pendingRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a stored request does not keep a destroyed activity
     * alive. Each method does nothing once the activity has been collected.
     */
    private static final class WriteFilePermissionRequest implements GrantableRequest {
        private final WeakReference<ActivityFeedBack> weakTarget;

        private final boolean showGrid;

        private WriteFilePermissionRequest(ActivityFeedBack target, boolean showGrid) {
            this.weakTarget = new WeakReference<>(target);
            this.showGrid = showGrid;
        }

        @Override
        public void proceed() {
            ActivityFeedBack target = weakTarget.get();
            if (target == null) return;
            // Asks again with the same code, so the answer comes back to the storage branch.
            ActivityCompat.requestPermissions(target, WRITE_STORAGE_PERMISSIONS, REQUEST_WRITE_STORAGE_PERMISSION);
        }

        @Override
        public void cancel() {
            ActivityFeedBack target = weakTarget.get();
            if (target == null) return;
            target.onWriteStoragePermissionDenied();
        }

        @Override
        public void grant() {
            ActivityFeedBack target = weakTarget.get();
            if (target == null) return;
            target.openImageGrid(showGrid);
        }
    }
}
