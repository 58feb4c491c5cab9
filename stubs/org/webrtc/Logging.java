// Stand-in for the WebRTC fork's org.webrtc.Logging (the native log sink can't load here): writes to android.util.Log
// while the SDK log is enabled.
package org.webrtc;

import android.util.Log;

public class Logging {
    private static volatile boolean enabled = true;

    public static void setSDKLogEnable(boolean enable) {
        enabled = enable;
    }

    public static void v(String tag, String msg) { v(tag, msg, null); }

    public static void d(String tag, String msg) { d(tag, msg, null); }

    public static void i(String tag, String msg) { i(tag, msg, null); }

    public static void w(String tag, String msg) { w(tag, msg, null); }

    public static void e(String tag, String msg) { e(tag, msg, null); }

    public static void v(String tag, String msg, Throwable t) { log(Log.VERBOSE, tag, msg, t); }

    public static void d(String tag, String msg, Throwable t) { log(Log.DEBUG, tag, msg, t); }

    public static void i(String tag, String msg, Throwable t) { log(Log.INFO, tag, msg, t); }

    public static void w(String tag, String msg, Throwable t) { log(Log.WARN, tag, msg, t); }

    public static void e(String tag, String msg, Throwable t) { log(Log.ERROR, tag, msg, t); }

    private static void log(int priority, String tag, String msg, Throwable t) {
        if (enabled) {
            Log.println(priority, tag, t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
        }
    }
}
