/*
 * Builds the JSON body for StrategyRequest from the current user profile plus fixed platform
 * details, read fresh on each call.
 */
package com.jd.amon.sdk.JdBaseReporter.utils;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.entity.UserProfile;

/**
 * Body of the strategy request: who asks (app, device, account) and on what platform.
 */
public class RequestParams2 {

    public static String getParams() {
        JSONObject params = new JSONObject();
        UserProfile profile = ReportSdk.getReportsdk().getUserProfile();
        // With no profile yet, only platform and osVersion are sent; null uuid or accountId are
        // left out by fastjson's default serialization.
        if (profile != null) {
            params.put("appId", profile.getAppId());
            params.put("uuid", profile.getUuid());
            params.put("accountId", profile.getAccountId());
        }
        params.put("platform", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        return params.toJSONString();
    }
}
