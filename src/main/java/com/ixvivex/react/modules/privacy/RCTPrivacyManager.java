/*
 * Lets JavaScript open the app's permission settings page and read whether location, storage and
 * camera permissions are granted. The three set methods open the same settings page whichever
 * permission they name, and they resolve with null straight away rather than after the user comes
 * back. The status method works out all three flags again on every call and returns them to
 * JavaScript as 0 or 1 integers in a map.
 */
package com.ixvivex.react.modules.privacy;

import android.Manifest;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.ixvivex.utils.PermissionPageUtils;

import javax.annotation.Nonnull;

public class RCTPrivacyManager extends ReactContextBaseJavaModule {
    /**
     * These three flags are scratch results that each status call overwrites, so they carry
     * nothing from one call to the next.
     */
    private boolean mPermissionCamera = false;
    private boolean mPermissionLocation;
    private boolean mPermissionGallery;

    public RCTPrivacyManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "PrivacyManager";
    }

    /**
     * Opens the app permission page and then resolves the promise; the same holds for the camera
     * and photo variants.
     */
    @ReactMethod
    void rct_setLocationStatus(Promise promise) {
        PermissionPageUtils.goPermissionPage(getCurrentActivity());
        // Resolving here says nothing about what the user changed on the settings page, so
        // JavaScript must call rct_getPermissionStatus again to see the new state.
        promise.resolve(null);
    }

    @ReactMethod
    void rct_setCameraStatus(Promise promise) {
        PermissionPageUtils.goPermissionPage(getCurrentActivity());
        promise.resolve(null);
    }

    @ReactMethod
    void rct_setPhotoStatus(Promise promise) {
        PermissionPageUtils.goPermissionPage(getCurrentActivity());
        promise.resolve(null);
    }
    @ReactMethod
    void rct_getPermissionStatus(Promise promise) {
        // The reset comes first so that a permission revoked since the last call reads as 0
        // instead of keeping an earlier true.
        mPermissionGallery = false;
        mPermissionLocation = false;
        mPermissionCamera = false;
        // The application context is used, so the check works with no attached activity.
        if(getReactApplicationContext().getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,getReactApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            mPermissionLocation = true;
        }
        // Gallery counts as granted only when both external storage permissions are granted; for
        // example, read granted with write denied gives PermissionGallery 0.
        if(getReactApplicationContext().getPackageManager().checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,getReactApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED
                && getReactApplicationContext().getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,getReactApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            mPermissionGallery = true;
        }
        if(getReactApplicationContext().getPackageManager().checkPermission(Manifest.permission.CAMERA,getReactApplicationContext().getPackageName())
                == PackageManager.PERMISSION_GRANTED) {
            mPermissionCamera = true;
        }
        WritableMap permission = Arguments.createMap();
        // Flags are sent as the integers 1 and 0, not booleans, so JavaScript has to compare them
        // with numbers.
        permission.putInt("PermissionGallery", mPermissionGallery ? 1 : 0);
        permission.putInt("PermissionLocation", mPermissionLocation ? 1 : 0);
        permission.putInt("PermissionCamera", mPermissionCamera ? 1 : 0);
        promise.resolve(permission);
    }

}
