/*
 * Runs a runtime permission check and reports one combined verdict to the listener.
 * checkPermission checks every permission first, and if all are granted it answers at once without
 * asking the user. Otherwise it attaches a headless RequestFragment that holds the listener and
 * the requested array, commits it synchronously and starts the request. The fragment's result
 * callback removes the fragment and hands the answer to report. report chooses the listener
 * overload by how many permissions were asked for.
 */
package com.weltetia.common.jdreactFramework.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

/**
 * Checks runtime permissions and asks the user for those not yet granted. One permission is
 * answered by name, several with the whole result.
 */
public class PermissionHelper {

    private static final String TAG = "JDReactPermissionRequest";
    private static final int REQUEST_CODE = 1;

    public interface PermissionRequestListener {
        void onPermissionRequest(boolean isGranted, String permission);

        void onPermissionRequest(boolean isGranted, String[] permissions, int[] grantResults);
    }

    public static void checkPermission(Activity activity, String[] permissions, PermissionRequestListener listener) {
        int[] results = new int[permissions.length];
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = activity.checkSelfPermission(permissions[i]);
            // The set counts as granted only if every result is PERMISSION_GRANTED; a single
            // denial makes it denied.
            granted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            report(listener, permissions, results);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.requested = permissions;
        // commitNow attaches the fragment before requestPermissions runs, because a fragment that
        // is not yet attached to the activity cannot make the request.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    private static void report(PermissionRequestListener listener, String[] permissions, int[] results) {
        // no results: the request was cancelled
        boolean granted = results.length > 0;
        for (int result : results) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // With one permission the name-only overload fires and the results array is not passed on;
        // with two or more, the caller receives the per-permission results.
        if (permissions.length == 1) {
            listener.onPermissionRequest(granted, permissions[0]);
        } else {
            listener.onPermissionRequest(granted, permissions, results);
        }
    }

    /** Receives the system's answer to the request. */
    public static class RequestFragment extends Fragment {
        PermissionRequestListener listener;
        String[] requested;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The fragment removes itself before reporting, so each request leaves no fragment
            // behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                // A cancelled request answers with empty arrays, so the permissions asked for are
                // reported.
                report(listener, requested, grantResults);
            }
        }
    }
}
