/*
 * Replacement for the BitPermission helper, which no reachable registry serves: own code written
 * from the app's calls. See README.md, "stubs/".
 */
package com.ornach.bitpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
