/*
 * One-shot fetch of the reporting strategy: set the body, optionally the URL, and a callback, then
 * execute posts synchronously and hands the body to onSuccess or calls onFailure.
 */
package com.jd.amon.sdk.JdBaseReporter.request;

import android.content.Context;
import android.text.TextUtils;

import com.jd.amon.sdk.JdBaseReporter.callback.StrategyCallback;
import com.jd.amon.sdk.JdBaseReporter.utils.HttpUtil;
import com.jd.amon.sdk.JdBaseReporter.utils.ReportLog;

/**
 * Asks the report server for the strategy; runs on the caller's thread.
 */
public class StrategyRequest {
    public static final String STRATEGY_URL = "http://report.example/strategy";

    private String params;
    private String url = STRATEGY_URL;
    private StrategyCallback callback;

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * A null url keeps the default strategy address.
     */
    public void prepare(String url, Context context) {
        if (url != null) {
            this.url = url;
        }
    }

    public void setCallback(StrategyCallback callback) {
        this.callback = callback;
    }

    public void execute() {
        String result = null;
        try {
            // Without params an empty JSON object is sent.
            result = HttpUtil.postJson(url, params == null ? "{}" : params);
        } catch (Exception e) {
            ReportLog.info("strategy request failed: " + e);
        }
        // An exception and a 200 with an empty body both end in onFailure; the callback has to be
        // set before execute.
        if (TextUtils.isEmpty(result)) {
            callback.onFailure();
        } else {
            callback.onSuccess(result);
        }
    }
}
