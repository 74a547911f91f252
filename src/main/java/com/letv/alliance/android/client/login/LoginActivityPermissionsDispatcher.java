/*
 * Routes the READ_PHONE_STATE permission check for LoginActivity under request code 1, and calls
 * proceedWithPhonePermission once the check or the request completes.
 */
package com.letv.alliance.android.client.login;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {

    private static final int REQUEST_READ_PHONE_STATE = 1;

    private static final String[] PERMISSIONS_READ_PHONE_STATE = {"android.permission.READ_PHONE_STATE"};

    private LoginActivityPermissionsDispatcher() {
    }

    static void requestPhoneStatePermissionWithPermissionCheck(LoginActivity target) {
        // A permission that is already granted skips the system dialog and proceeds immediately.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_READ_PHONE_STATE)) {
            target.proceedWithPhonePermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS_READ_PHONE_STATE, REQUEST_READ_PHONE_STATE);
        }
    }

    static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE:
                // All three branches call proceedWithPhonePermission: the target-SDK-below-23
                // case, granted and denied. Login therefore always proceeds, and other request
                // codes are ignored.
                if (PermissionUtils.getTargetSdkVersion(target) < 23
                        && !PermissionUtils.hasSelfPermissions(target, PERMISSIONS_READ_PHONE_STATE)) {
                    target.proceedWithPhonePermission();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.proceedWithPhonePermission();
                } else {
                    target.proceedWithPhonePermission();
                }
                break;
            default:
                break;
        }
    }
}
