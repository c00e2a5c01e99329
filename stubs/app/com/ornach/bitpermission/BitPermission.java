/*
 * Replacement for the BitPermission helper, which no reachable registry serves: own code written
 * from the app's calls. See README.md, "stubs/".
 */
package com.ornach.bitpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks a set of runtime permissions: onPermissionGranted at once when every one is held;
 * otherwise a headless fragment asks for the missing ones, and the listener hears the user's
 * answer: onPermissionGranted when all are granted, onPermissionDenied with the refused ones.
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
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, RequestFragment.class.getName()).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** Makes the request and receives the answer, which the activity hands on to it. */
    public static class RequestFragment extends Fragment {
        PermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return; // made anew by the system after the app's process ended: nobody waits
            }
            ArrayList<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty() && grantResults.length > 0) { // empty when the request was cancelled
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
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
