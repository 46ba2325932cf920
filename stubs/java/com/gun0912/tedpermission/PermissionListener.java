// Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-rx3, not served): the listener that
// a request pushed on TedPermissionActivity.m is told the answer through.

package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
