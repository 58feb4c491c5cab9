/*
 * Reports whether the host app holds a permission, using the PackageManager of FeedbackSDK's
 * application context. A missing PackageManager or any Throwable from the check yields false.
 * FeedbackSDK.getContext() is read outside the try block, so it has to be set first.
 */
package com.jd.feedback.util;

import android.content.pm.PackageManager;

import com.jd.feedback.FeedbackSDK;

public class PermissionUtils {

    public static boolean hasPermission(String permission) {
        PackageManager pm = FeedbackSDK.getContext().getApplicationContext().getPackageManager();
        if (pm == null) {
            return false;
        }
        try {
            return pm.checkPermission(permission, FeedbackSDK.getContext().getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable ignore) {
            return false;
        }
    }
}
