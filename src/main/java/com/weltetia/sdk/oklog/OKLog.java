/*
 * Static logging facade: an init overload stores a single OKLogConfig in a static field and calls
 * its start(), catching and printing any Throwable so a startup failure never reaches the caller.
 * Each v/d/i/w/e/json call then forwards to the matching static method on OKLogConfig, but only
 * once that field is non-null, so calls made before init are dropped silently. The user-identity
 * updates skip that check and go straight to ReportSdk.
 */
package com.weltetia.sdk.oklog;

import android.app.Application;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;

/**
 * SDK本地日志API封装
 *
 */
public class OKLog {

    /**
     * Priority levels; the numbers match android.util.Log's priorities, with VERBOSE 2 up to ERROR
     * 6.
     */
    public final static int DEBUG = 3;
    public final static int VERBOSE = 2;
    public final static int INFO = 4;
    public final static int WARN = 5;
    public final static int ERROR = 6;
    //log开关
    public static boolean D, V, I, W, E;

    /**
     * Holds the config from the latest init call; every log method checks it against null, and a
     * later init replaces it without calling anything on the earlier one.
     */
    private static OKLogConfig sOKLogConfig;

    /**
     * 启动OKLog sdk
     *
     * @param application 请传入你的app时的Application
     */
    public static void init(Application application) {
        // A null application does nothing and leaves any earlier config in place.
        if (application != null) {
            try {
                // If the constructor throws, the field keeps its previous value. If start()
                // throws, the field already holds the new config, so logging still forwards
                // afterwards.
                sOKLogConfig = new OKLogConfig(application);
                sOKLogConfig.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动OKLog sdk
     *
     * @param application 请传入你的app时的Application
     * @param appId       每个应用获取的APPID唯一
     */
    public static void init(Application application, String appId) {
        if (application != null) {
            try {
                // The appId goes through the builder; a builder failure is caught like any other.
                sOKLogConfig = OKLogConfig.newBuilder(application).setAppId(appId).build();
                sOKLogConfig.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动OKLog sdk
     *
     * @param oKLogConfig 请传入oKLogConfig
     */
    public static void init(OKLogConfig oKLogConfig) {
        if (oKLogConfig != null) {
            try {
                // Assigned before start(), so a failing start still leaves this config installed
                // and active for the log methods.
                sOKLogConfig = oKLogConfig;
                sOKLogConfig.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新用户uuid
     *
     * @param uuid 每个用户获取的uuid
     */
    public static void updateUUID(String uuid) {
        // Forwards even when init was never called, since it does not check sOKLogConfig.
        ReportSdk.getReportsdk().updateUUID(uuid);
    }


    /**
     * 更新用户账号
     *
     * @param accountId 每个用户账号
     */
    public static void updateAccountId(String accountId) {
        ReportSdk.getReportsdk().updateAccountId(accountId);
    }

    /**
     * Forwards to the static OKLogConfig method. sOKLogConfig is only a readiness flag here, and
     * every overload below guards the same way.
     */
    public static void v(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (sOKLogConfig != null) {
            OKLogConfig.v(tag, msg, throwable);
        }
    }

    public static void v(String tag, Throwable throwable) {
        if (sOKLogConfig != null) {
            OKLogConfig.v(tag, throwable);
        }
    }

    /**
     * With only one string argument, as in v(tag, "x"), Java picks the String overload; v(tag, a,
     * b) lands here with args of length 2.
     */
    public static void v(String tag, Object... args) {
        if (sOKLogConfig != null) {
            OKLogConfig.v(tag, args);
        }
    }

    public static void d(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (sOKLogConfig != null) {
            OKLogConfig.d(tag, msg, throwable);
        }
    }

    public static void d(String tag, Throwable throwable) {
        if (sOKLogConfig != null) {
            OKLogConfig.d(tag, throwable);
        }
    }

    public static void d(String tag, Object... args) {
        if (sOKLogConfig != null) {
            OKLogConfig.d(tag, args);
        }
    }

    public static void i(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (sOKLogConfig != null) {
            OKLogConfig.i(tag, msg, throwable);
        }
    }

    public static void i(String tag, Throwable throwable) {
        if (sOKLogConfig != null) {
            OKLogConfig.i(tag, throwable);
        }
    }

    public static void i(String tag, Object... args) {
        if (sOKLogConfig != null) {
            OKLogConfig.i(tag, args);
        }
    }

    public static void w(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (sOKLogConfig != null) {
            OKLogConfig.w(tag, msg, throwable);
        }
    }

    public static void w(String tag, Throwable throwable) {
        if (sOKLogConfig != null) {
            OKLogConfig.w(tag, throwable);
        }
    }

    public static void w(String tag, Object... args) {
        if (sOKLogConfig != null) {
            OKLogConfig.w(tag, args);
        }
    }

    public static void e(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (sOKLogConfig != null) {
            OKLogConfig.e(tag, msg, throwable);
        }
    }

    public static void e(String tag, Throwable throwable) {
        if (sOKLogConfig != null) {
            OKLogConfig.e(tag, throwable);
        }
    }

    public static void e(String tag, Object... args) {
        if (sOKLogConfig != null) {
            OKLogConfig.e(tag, args);
        }
    }

    /**
     * Gated like the level methods; no level is passed, so any level choice is made inside
     * OKLogConfig.json.
     */
    public static void json(String tag, String msg) {
        if (sOKLogConfig != null) {
            OKLogConfig.json(tag, msg);
        }
    }

    /**
     * Returns null until an init call has assigned a config.
     */
    public static OKLogConfig getOKLogConfig() {
        return sOKLogConfig;
    }

    /**
     * Private, so the class is used only through its static members.
     */
    private OKLog() {

    }
}
