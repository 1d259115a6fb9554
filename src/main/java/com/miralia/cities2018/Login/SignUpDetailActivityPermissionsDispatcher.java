/*
 * Runs openCamera on SignUpDetailActivity only while the storage read, storage write and camera
 * permissions are all held. If any is missing it asks for all three under request code 1, and
 * onRequestPermissionsResult opens the picker only when every one is granted; a denial does
 * nothing.
 */
package com.miralia.cities2018.Login;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SignUpDetailActivityPermissionsDispatcher {
  private static final int REQUEST_OPENCAMERA = 1;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};

  private SignUpDetailActivityPermissionsDispatcher() {
  }

  static void openCameraWithPermissionCheck(@NonNull SignUpDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void onRequestPermissionsResult(@NonNull SignUpDetailActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_OPENCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.openCamera();
      }
      break;
      default:
      break;
    }
  }
}
