/*
 * Sends debug and error messages to Android's log under one fixed tag; the Throwable form also
 * logs the stack trace.
 */
package com.jd.arvrlib.facetracker.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "ARJFace";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
