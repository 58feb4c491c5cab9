/*
 * Requests permission to read pictures under REQUEST_STORAGE and recognises the activity's
 * matching answer.
 */
package id.solderio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The permission to read pictures: asked for when missing, and the answer checked.
 */
public class PermissionsUtils {
    private static final int REQUEST_STORAGE = 0x51;
    /**
     * From SDK 33 on, reading pictures needs READ_MEDIA_IMAGES; earlier releases use
     * READ_EXTERNAL_STORAGE.
     */
    private static final String READ_IMAGES = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

    public static boolean checkStoragePermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, READ_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives later in the activity's onRequestPermissionsResult, which should pass
        // it on to checkRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{READ_IMAGES}, REQUEST_STORAGE);
        return false;
    }

    public static boolean checkRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes return false, and so does an empty result, which is what a cancelled
        // request returns.
        if (requestCode != REQUEST_STORAGE || grantResults.length == 0) {
            return false;
        }
        // Every single result must be granted for the request to count as granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
