/*
 * Static holders shared across the framework, with no synchronization. Each value is set by the
 * app and read from anywhere. A value stays in place until the next setter call replaces it.
 */
package com.weltetia.common.jdreactFramework.utils;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;

import java.lang.ref.WeakReference;

/**
 * What the framework gets from the app: its own React package and the React host on screen; and
 * the running React instance's context, to which the host hands its lifecycle on.
 */
public class ReactUtils {

    private static ReactPackage packageManger;
    /**
     * The activity is held weakly so that a finished activity can be garbage-collected. The getter
     * returns null before any set and after the activity is collected.
     */
    private static WeakReference<Activity> currentMyActivity = new WeakReference<>(null);
    /**
     * This reference is strong and is kept until it is replaced; setReactContext(null) clears it.
     */
    private static ReactContext reactContext;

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

    public static ReactContext getReactContext() {
        return reactContext;
    }

    public static void setReactContext(ReactContext context) {
        reactContext = context;
    }
}
