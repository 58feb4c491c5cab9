/*
 * Builds a package URI from the running app's package name and starts the system app-details
 * settings screen from the given activity.
 */
package com.ixvivex.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page where the user grants or revokes this app's permissions.
 */
public class PermissionPageUtils {

    public static void goPermissionPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
