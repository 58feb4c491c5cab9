/*
 * Lets the host learn which channel method failed and why.
 */
package com.jd.amon.sdk.JdBaseReporter.callback;

/**
 * Told when a reporting channel fails to hand its records on.
 */
public interface IReportChannelErrorCallback {
    void onChannelError(String methodName, Throwable throwable);
}
