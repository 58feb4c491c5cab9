/*
 * Lets the host redirect the reporting SDK's log output.
 */
package com.jd.amon.sdk.JdBaseReporter.callback;

/**
 * Receives the SDK's own log lines; priority is an android.util.Log priority.
 */
public interface LogCallBack {
    void log(int priority, String msg);
}
