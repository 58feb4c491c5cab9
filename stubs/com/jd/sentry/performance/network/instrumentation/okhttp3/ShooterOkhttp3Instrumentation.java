// Stand-in for the maker's performance SDK's OkHttp instrumentation (not in the tree): the call runs
// on the given client as it is, without timing it.
package com.jd.sentry.performance.network.instrumentation.okhttp3;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ShooterOkhttp3Instrumentation {
    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
