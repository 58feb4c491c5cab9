/*
 * Result of one strategy request: the response body, or failure when none arrived.
 */
package com.jd.amon.sdk.JdBaseReporter.callback;

public interface StrategyCallback {
    void onFailure();

    void onSuccess(String result);
}
