/*
 * Static logging front end plus a small configuration object. The builder or the public
 * constructor fixes the app id, which defaults to the package name and is passed to the report
 * channel at start. Every v/d/i/w/e overload goes through log. Before log runs, a throwable is
 * turned into stack-trace text and varargs into Arrays.toString output. The OKLog switches are
 * shared static state, so lines logged before start use whatever values OKLog already holds.
 */
package com.weltetia.sdk.oklog;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.entity.UserProfile;

import java.util.Arrays;
import java.util.HashMap;

/**
 * OKLog's configuration and output. start() sets the logcat switches (verbose, debug and info
 * only in a debuggable app) and starts the report channel; every line is then also offered to
 * the channel as data type "log" with the level letter as channel id, so the fetched strategy
 * decides which levels are uploaded.
 */
public class OKLogConfig {

    /**
     * log indexes this string with level minus OKLog.VERBOSE, so it works only while the five
     * levels are consecutive and in this order: WARN, three steps above VERBOSE, picks index 3,
     * the letter W.
     */
    private static final String LEVELS = "VDIWE";

    private final Application application;
    private final String appId;

    public OKLogConfig(Application application) {
        this(application, application.getPackageName());
    }

    private OKLogConfig(Application application, String appId) {
        this.application = application;
        this.appId = appId;
    }

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public void start() {
        // FLAG_DEBUGGABLE is set in debug builds, so a non-debuggable build keeps only warn and
        // error in logcat.
        boolean debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        OKLog.V = OKLog.D = OKLog.I = debug;
        OKLog.W = OKLog.E = true;
        // The same debug flag is passed to the report sdk, together with a UserProfile built from
        // appId.
        ReportSdk.getReportsdk().initialize(application, new UserProfile(appId), debug);
    }

    private static void log(int level, String tag, String msg) {
        // Any level that is not one of the first four falls through to the E switch.
        boolean on = level == OKLog.VERBOSE ? OKLog.V : level == OKLog.DEBUG ? OKLog.D
                : level == OKLog.INFO ? OKLog.I : level == OKLog.WARN ? OKLog.W : OKLog.E;
        if (on) {
            // Log.println receives the level directly as the Android log priority.
            Log.println(level, tag, msg);
        }
        // Reporting happens whatever the logcat switch says; each line gets a new map with the
        // keys tag and msg.
        HashMap<String, String> map = new HashMap<>();
        map.put("tag", tag);
        map.put("msg", msg);
        ReportSdk.getReportsdk().sendData(map, "log", "log", String.valueOf(LEVELS.charAt(level - OKLog.VERBOSE)));
    }

    private static String text(String msg, Throwable throwable) {
        // The message and the stack trace are joined by a single newline.
        return msg + '\n' + Log.getStackTraceString(throwable);
    }

    public static void v(String tag, String msg) { log(OKLog.VERBOSE, tag, msg); }
    public static void v(String tag, String msg, Throwable t) { log(OKLog.VERBOSE, tag, text(msg, t)); }
    public static void v(String tag, Throwable t) { log(OKLog.VERBOSE, tag, Log.getStackTraceString(t)); }
    /**
     * Varargs are logged as one bracketed list, so the arguments 1 and "a" give [1, a].
     */
    public static void v(String tag, Object... args) { log(OKLog.VERBOSE, tag, Arrays.toString(args)); }

    public static void d(String tag, String msg) { log(OKLog.DEBUG, tag, msg); }
    public static void d(String tag, String msg, Throwable t) { log(OKLog.DEBUG, tag, text(msg, t)); }
    public static void d(String tag, Throwable t) { log(OKLog.DEBUG, tag, Log.getStackTraceString(t)); }
    public static void d(String tag, Object... args) { log(OKLog.DEBUG, tag, Arrays.toString(args)); }

    public static void i(String tag, String msg) { log(OKLog.INFO, tag, msg); }
    public static void i(String tag, String msg, Throwable t) { log(OKLog.INFO, tag, text(msg, t)); }
    public static void i(String tag, Throwable t) { log(OKLog.INFO, tag, Log.getStackTraceString(t)); }
    public static void i(String tag, Object... args) { log(OKLog.INFO, tag, Arrays.toString(args)); }

    public static void w(String tag, String msg) { log(OKLog.WARN, tag, msg); }
    public static void w(String tag, String msg, Throwable t) { log(OKLog.WARN, tag, text(msg, t)); }
    public static void w(String tag, Throwable t) { log(OKLog.WARN, tag, Log.getStackTraceString(t)); }
    public static void w(String tag, Object... args) { log(OKLog.WARN, tag, Arrays.toString(args)); }

    public static void e(String tag, String msg) { log(OKLog.ERROR, tag, msg); }
    public static void e(String tag, String msg, Throwable t) { log(OKLog.ERROR, tag, text(msg, t)); }
    public static void e(String tag, Throwable t) { log(OKLog.ERROR, tag, Log.getStackTraceString(t)); }
    public static void e(String tag, Object... args) { log(OKLog.ERROR, tag, Arrays.toString(args)); }

    /**
     * json logs the text exactly as given, at debug level, without reformatting it.
     */
    public static void json(String tag, String json) { log(OKLog.DEBUG, tag, json); }

    public static class Builder {
        private final Application application;
        private String appId;

        Builder(Application application) {
            this.application = application;
            // The id starts as the package name, the same as the public constructor's default,
            // until setAppId replaces it.
            this.appId = application.getPackageName();
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public OKLogConfig build() {
            return new OKLogConfig(application, appId);
        }
    }
}
