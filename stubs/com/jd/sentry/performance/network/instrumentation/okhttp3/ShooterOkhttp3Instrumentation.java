// Stands in for the maker's APM SDK hook on OkHttp (not served): the calls go straight to OkHttp,
// without the SDK's network monitoring.
package com.jd.sentry.performance.network.instrumentation.okhttp3;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ShooterOkhttp3Instrumentation {

    public static OkHttpClient.Builder builderInit(OkHttpClient.Builder builder) {
        return builder;
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
