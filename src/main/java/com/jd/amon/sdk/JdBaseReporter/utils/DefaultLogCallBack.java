/*
 * Default log sink that prints each SDK message to logcat under the tag ReportSdk at the given
 * priority.
 */
package com.jd.amon.sdk.JdBaseReporter.utils;

import android.util.Log;

import com.jd.amon.sdk.JdBaseReporter.callback.LogCallBack;

/**
 * Writes the SDK's log lines to logcat.
 */
public class DefaultLogCallBack implements LogCallBack {
    @Override
    public void log(int priority, String msg) {
        Log.println(priority, "ReportSdk", msg);
    }
}
