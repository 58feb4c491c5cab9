/*
 * Logs an SDK failure as an Android warning, written as the code, then the message.
 */
package jd.wjlogin_sdk.util;

import android.util.Log;

/**
 * Reports an internal failure of the SDK by its code.
 */
public final class ErrorReporter {

    public static void report(short code, String message) {
        Log.w("WJLogin.ErrorReporter", code + " " + message);
    }
}
