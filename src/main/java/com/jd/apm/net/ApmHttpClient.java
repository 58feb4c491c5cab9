/*
 * Sends APM form POSTs through one shared OkHttp client with 10-second connect and read timeouts.
 * Each call blocks the calling thread until the exchange ends.
 */
package com.jd.apm.net;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Posts APM forms on the caller's thread and hands the outcome to the callback before returning.
 */
public class ApmHttpClient {

    private static final ApmHttpClient INSTANCE = new ApmHttpClient();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static ApmHttpClient getInstance() {
        return INSTANCE;
    }

    /**
     * call.execute blocks, so this belongs off the main thread. Entries with null values are left
     * out of the form, and the Host header is set from host. An IOException from execute goes to
     * onFailure, and so does one thrown by onResponse itself; any other exception reaches the
     * caller.
     */
    public void syncPost(String url, Map<String, String> params, Callback callback, String host) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request request = new Request.Builder().url(url).header("Host", host).post(body.build()).build();
        Call call = client.newCall(request);
        try {
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
    }
}
