/*
 * Replacement for the BitPermission helper, which no reachable registry serves: own code written
 * from the app's calls. See README.md, "stubs/".
 */
package com.ornach.bitpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks a set of runtime permissions: onPermissionGranted when every one is held; otherwise the
 * missing ones are requested from the user and reported to onPermissionDenied.
 */
public class BitPermission {
    private static final int REQUEST_CODE = 7021;

    private final Context context;
    private final PermissionListener listener;
    private final String[] permissions;

    private BitPermission(Context context, PermissionListener listener, String[] permissions) {
        this.context = context;
        this.listener = listener;
        this.permissions = permissions;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public void request() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), REQUEST_CODE);
        }
        listener.onPermissionDenied(denied);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public BitPermission build() {
            return new BitPermission(context, listener, permissions);
        }
    }
}
