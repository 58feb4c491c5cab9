/*
 * Routes all SDK logging through WebRTC's Logging with one fixed tag. Each level (verbose, info,
 * debug, error, warning) has a plain form and a form that also passes a Throwable. Whether output
 * appears depends on how WebRTC logging is set up.
 */
package com.jd.jdrtc.livesdk;

import org.webrtc.Logging;

public class LogUtils {

    /**
     * Shared by every method, so filtering on this tag catches all SDK messages.
     */
    private static final String TAG = "livesdk";

    public static void v(String msg) {
        Logging.v(TAG, msg);
    }

    public static void v(String msg, Throwable throwable) {
        Logging.v(TAG, msg, throwable);
    }

    public static void i(String msg) {
        Logging.i(TAG, msg);
    }

    public static void i(String msg, Throwable throwable) {
        Logging.i(TAG, msg, throwable);
    }

    public static void d(String msg) {
        Logging.d(TAG, msg);
    }

    public static void d(String msg, Throwable throwable) {
        Logging.d(TAG, msg, throwable);
    }


    public static void e(String msg) {
        Logging.e(TAG, msg);
    }


    public static void e(String msg, Throwable throwable) {
        Logging.e(TAG,msg, throwable);
    }

    public static void w(String msg) {
        Logging.w(TAG, msg);
    }

    public static void w(String msg, Throwable throwable) {
        Logging.w(TAG,msg, throwable);
    }

}
