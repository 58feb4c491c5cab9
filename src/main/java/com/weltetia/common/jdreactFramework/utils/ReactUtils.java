package com.weltetia.common.jdreactFramework.utils;

import android.app.Activity;

import com.facebook.react.ReactPackage;

import java.lang.ref.WeakReference;

/**
 * What the framework gets from the app: its own React package and the React host on screen.
 */
public class ReactUtils {

    private static ReactPackage packageManger;
    private static WeakReference<Activity> currentMyActivity = new WeakReference<>(null);

    public static ReactPackage getPackageManger() {
        return packageManger;
    }

    public static void setPackageManger(ReactPackage reactPackage) {
        packageManger = reactPackage;
    }

    public static Activity getCurrentMyActivity() {
        return currentMyActivity.get();
    }

    public static void setCurrentMyActivity(Activity activity) {
        currentMyActivity = new WeakReference<>(activity);
    }
}
