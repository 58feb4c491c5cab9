/*
 * Thin wrappers over android.util.Log that give every message the same tag, so the library's
 * output can be filtered by that one tag.
 */
package com.jd.libareffects.Utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "libareffects";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /** Per-frame detail, logged at verbose level. */
    public static void dd(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
