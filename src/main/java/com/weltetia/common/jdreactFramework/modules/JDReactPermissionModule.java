/*
 * Exposes a React Native bridge method that lets JavaScript ask for Android runtime permissions
 * and get the answer through one of two JavaScript callbacks. The ReadableArray of permission
 * names is copied into a String array. That array goes, with the current activity, to
 * PermissionHelper, whose listener maps a granted or denied result onto the success or failure
 * callback.
 */
package com.weltetia.common.jdreactFramework.modules;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.weltetia.common.jdreactFramework.helper.PermissionHelper;
import com.weltetia.common.jdreactFramework.utils.JLog;
import com.weltetia.common.jdreactFramework.utils.ReactUtils;

public class JDReactPermissionModule extends ReactContextBaseJavaModule {

    private static final String TAG = JDReactPermissionModule.class.getSimpleName();

    public JDReactPermissionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so changing it breaks every JS caller.
        return "JDReactPermissionModule";
    }

    @ReactMethod
    public void requestPermission(ReadableArray permissions, final Callback onSuccess, final Callback onFailed) {
        final Activity activity = ReactUtils.getCurrentMyActivity();
        // A null or empty list, or no current activity, goes straight to onFailed without asking
        // for anything.
        if (permissions != null && permissions.size() > 0 && activity != null) {
            String[] permissionsArray = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                permissionsArray[i] = permissions.getString(i);
            }
            PermissionHelper.checkPermission(activity, permissionsArray, new PermissionHelper.PermissionRequestListener() {
                @Override
                public void onPermissionRequest(boolean isGranted, String permission) {
                    JLog.d(TAG, permission + isGranted);
                    if (isGranted) {
                        onSuccess.invoke();
                    } else {
                        onFailed.invoke();
                    }
                }

                @Override
                public void onPermissionRequest(boolean isGranted, String[] permissions, int[] grantResults) {
                    if (isGranted) {
                        onSuccess.invoke();
                    } else {
                        onFailed.invoke();
                    }
                }
            });
        } else {
            onFailed.invoke();
        }
    }
}
