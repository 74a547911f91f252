/*
 * Puts HomeFragment's content loading behind the storage write permission. The fragment starts
 * with loadContentWithCheck and must forward the permission answer to onRequestPermissionsResult,
 * which decides whether to load.
 */
package com.letv.alliance.android.client.home;

import android.content.Context;

import permissions.dispatcher.PermissionUtils;

final class HomeFragmentPermissionsDispatcher {
    private static final String[] PERMISSIONS_STORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult; any
     * other code is ignored.
     */
    private static final int REQUEST_WRITE_STORAGE = 0;

    private HomeFragmentPermissionsDispatcher() {
    }

    /**
     * Loads at once if write storage is already granted; otherwise asks, and the answer arrives in
     * onRequestPermissionsResult.
     */
    static void loadContentWithCheck(HomeFragment target) {
        if (PermissionUtils.hasSelfPermissions((Context) target.getActivity(), PERMISSIONS_STORAGE)) {
            target.loadContent();
        } else {
            target.requestPermissions(PERMISSIONS_STORAGE, REQUEST_WRITE_STORAGE);
        }
    }

    static void onRequestPermissionsResult(HomeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                // An app targeting below API 23 that still lacks the permission takes this branch
                // and loads anyway.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23
                        && !PermissionUtils.hasSelfPermissions((Context) target.getActivity(), PERMISSIONS_STORAGE)) {
                    target.loadContent();
                } else {
                    // Granted or denied, both branches call loadContent, so the content loads
                    // either way.
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // PERMISSION GRANTED
                        target.loadContent();
                    } else {
                        // PERMISSION DENIED
                        target.loadContent();
                    }
                }
                break;
            default:
                break;
        }
    }
}
