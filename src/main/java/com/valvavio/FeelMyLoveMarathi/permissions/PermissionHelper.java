/*
 * Runs one callback depending on one permission. The builder methods fill a PermissionRequest, and
 * request either calls the granted callback at once or adds that headless fragment, which asks the
 * system when it is created and routes the answer to a callback.
 */
package com.valvavio.FeelMyLoveMarathi.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks for one permission: with(activity).permission(p).onGranted(cb).onDenied(cb).request(code).
 * A permission already held runs the granted callback at once; otherwise the system is asked and
 * its answer runs the granted or the denied callback.
 */
public class PermissionHelper {
    private final Activity activity;
    /**
     * One request per helper, so each permission needs a fresh with(...) chain.
     */
    private final PermissionRequest request = new PermissionRequest();

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String permission) {
        request.permission = permission;
        return this;
    }

    public PermissionHelper onGranted(PermissionCallback callback) {
        request.granted = callback;
        return this;
    }

    public PermissionHelper onDenied(PermissionCallback callback) {
        request.denied = callback;
        return this;
    }

    public PermissionRequest request(int requestCode) {
        request.requestCode = requestCode;
        // The permission and the granted callback must be set before this call.
        if (activity.checkSelfPermission(request.permission) == PackageManager.PERMISSION_GRANTED) {
            request.granted.call();
        } else {
            // The fragment's onCreate runs once the transaction executes, so it reads the
            // permission and request code already stored.
            activity.getFragmentManager().beginTransaction().add(request, "PermissionRequest").commit();
        }
        // Returned even when the permission was already held and the fragment was never added.
        return request;
    }

    /**
     * Headless fragment that asks the system and receives its answer.
     */
    public static class PermissionRequest extends Fragment {
        String permission;
        int requestCode;
        PermissionCallback granted, denied;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retained across configuration changes, so onCreate, and the system request with it,
            // runs only once.
            setRetainInstance(true);
            requestPermissions(new String[]{permission}, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Removed before the callback runs, so it does not stay attached afterwards.
            getFragmentManager().beginTransaction().remove(this).commit();
            // An empty result, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted.call();
            } else {
                denied.call();
            }
        }
    }
}
