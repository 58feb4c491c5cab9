/*
 * Static logging facade that forwards each call unchanged to the matching JLog method, with an
 * untagged and a tagged form for each of the error, warning, info, debug and verbose levels. No
 * instance is ever needed, and every method is a one-line delegation with no filtering of its own.
 */
package com.jd.jm.util;

import com.jd.jm.logger.JLog;

/**
 * Debug：标志着仅在debug时显示
 * Error：发生异常时的相关信息
 * Warning：重要的提示信息
 * Info：有必要显示的信息,需要用户干涉的
 * Verbose：全部信息
 *
 */
public class LogUtils {

    public static void e(String msg) {
        JLog.e(msg);
    }

    public static void e(String tag, String msg) {
        JLog.e(tag, msg);
    }

    public static void w(String msg) {
        JLog.w(msg);
    }

    public static void w(String tag, String msg) {
        JLog.w(tag, msg);
    }

    public static void i(String msg) {
        JLog.i(msg);
    }

    public static void i(String tag, String msg) {
        JLog.i(tag, msg);
    }

    public static void d(String msg) {
        JLog.d(msg);
    }

    public static void d(String tag, String msg) {
        JLog.d(tag, msg);
    }

    public static void v(String msg) {
        JLog.v(msg);
    }

    public static void v(String tag, String msg) {
        JLog.v(tag, msg);
    }
}
