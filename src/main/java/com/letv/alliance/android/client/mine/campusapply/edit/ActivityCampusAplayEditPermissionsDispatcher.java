/*
 * Runs the activity's camera and storage actions only once the matching runtime permission is
 * held. Each WithCheck method either calls the action directly or requests the permission under
 * its own request code. dispatchPermissionResult, fed from the activity's
 * onRequestPermissionsResult, then runs either the action or the denial callback. The storage path
 * has to remember the gallery flag across the request, so it is kept in the static pendingRequest
 * until the storage result arrives.
 */
package com.letv.alliance.android.client.mine.campusapply.edit;

import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ActivityCampusAplayEditPermissionsDispatcher {
  private static final int REQUEST_CAMERA = 2;

  private static final String[] CAMERA_PERMISSIONS = {"android.permission.CAMERA"};

  private static final int REQUEST_STORAGE = 3;

  private static final String[] STORAGE_PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static GrantableRequest pendingRequest;

  private ActivityCampusAplayEditPermissionsDispatcher() {
  }

  static void openCameraWithCheck(ActivityCampusAplayEdit target) {
    if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
      target.openCamera();
    } else {
      // No pending request is stored here, because openCamera takes no arguments.
      ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, REQUEST_CAMERA);
    }
  }

  static void openGalleryWithCheck(ActivityCampusAplayEdit target, boolean isGallery) {
    if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
      target.openGallery(isGallery);
    } else {
      pendingRequest = new WriteFilePermissionRequest(target, isGallery);
      ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
    }
  }

  static void dispatchPermissionResult(ActivityCampusAplayEdit target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        // For apps targeting below Android 6.0, a permission that is still missing counts as
        // denied whatever grantResults says.
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
          target.onCameraPermissionDenied();
        } else {
          if (PermissionUtils.verifyPermissions(grantResults)) {
            target.openCamera();
          } else {
            target.onCameraPermissionDenied();
          }
        }
        break;
      case REQUEST_STORAGE:
        if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
          target.onStoragePermissionDenied();
          break;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // pendingRequest holds the isGallery value given to openGalleryWithCheck, and grant
          // replays it.
          if (pendingRequest != null) pendingRequest.grant();
        } else {
          target.onStoragePermissionDenied();
        }
        // Cleared after both grant and denial, so a later result cannot replay an earlier choice.
        pendingRequest = null;
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly, so the static pendingRequest does not keep a finished activity
   * alive. Each callback does nothing once the activity has been collected.
   */
  private static final class WriteFilePermissionRequest implements GrantableRequest {
    private final WeakReference<ActivityCampusAplayEdit> weakTarget;

    private final boolean galleryOption;

    private WriteFilePermissionRequest(ActivityCampusAplayEdit target, boolean galleryOption) {
      this.weakTarget = new WeakReference<ActivityCampusAplayEdit>(target);
      this.galleryOption = galleryOption;
    }

    @Override
    public void proceed() {
      ActivityCampusAplayEdit target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, REQUEST_STORAGE);
    }

    @Override
    public void cancel() {
      ActivityCampusAplayEdit target = weakTarget.get();
      if (target == null) return;
      target.onStoragePermissionDenied();
    }

    @Override
    public void grant() {
      ActivityCampusAplayEdit target = weakTarget.get();
      if (target == null) return;
      target.openGallery(galleryOption);
    }
  }
}
