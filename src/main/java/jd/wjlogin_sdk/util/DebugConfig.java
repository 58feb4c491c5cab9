/*
 * Puts Android's debug log behind one static flag; while debug is false, messages are dropped
 * before reaching Log.
 */
package jd.wjlogin_sdk.util;

import android.util.Log;

/**
 * The SDK's debug switch (set from WJLoginHelper.createInstance) and its debug log.
 */
public final class DebugConfig {

    public static boolean debug;

    public static void debug(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
