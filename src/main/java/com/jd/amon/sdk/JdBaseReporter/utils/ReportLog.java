/*
 * Static logging front that routes SDK messages through the log callback of the ReportSdk
 * instance; isDebug gates only info.
 */
package com.jd.amon.sdk.JdBaseReporter.utils;

import android.util.Log;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;

/**
 * SDK log: info lines only in debug mode; warnings and errors always.
 */
public class ReportLog {
    /**
     * Off by default; a public static flag any code may flip at run time.
     */
    public static boolean isDebug;

    public static void info(String msg) {
        if (isDebug) {
            ReportSdk.getReportsdk().getLogCallBack().log(Log.INFO, msg);
        }
    }

    public static void warn(String msg) {
        ReportSdk.getReportsdk().getLogCallBack().log(Log.WARN, msg);
    }

    public static void error(String msg) {
        ReportSdk.getReportsdk().getLogCallBack().log(Log.ERROR, msg);
    }
}
