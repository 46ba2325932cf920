// Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-rx3, not served): asks the system for
// the permissions not yet granted and reports which were denied. The manifest registers
// TedPermissionProvider (for the context) and TedPermissionActivity (to ask).

package com.gun0912.tedpermission;

import java.util.List;

public final class TedPermissionResult {
    private final List<String> deniedPermissions;

    public TedPermissionResult(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public boolean isGranted() {
        return deniedPermissions.isEmpty();
    }

    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }
}
