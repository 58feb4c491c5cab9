/*
 * Passes debug messages to Android's Log.d under the caller's tag.
 */
package com.jd.apm.utils;

import android.util.Log;

public class ApmLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
