/*
 * Helpers shared by APM requests: the collector url for a request id, the parameter signature, the
 * timestamp and a connectivity check.
 */
package com.jd.apm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class ApmUtils {

    public static final String HOST = "apm.example";

    /**
     * Host and url of an APM request: each request id has its own path on the collector.
     */
    public static Pair<String, String> createUrl(int requestId) {
        // Example: request id 5 gives the path /apm/5 on HOST; the pair holds the host first and
        // the full url second.
        return Pair.create(HOST, "http://" + HOST + "/apm/" + requestId);
    }

    /**
     * MD5 (upper-case hex) of secret + each key and value in key order + secret.
     */
    public static String md5Signature1(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder(secret);
        // Copying into a TreeMap signs any map in key order. Example: {timestamp=1, appKey=k} with
        // secret s hashes the text sappKevktimestamp1s.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        sb.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X keeps leading zeros, so MD5's 16 bytes always give 32 characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure yields an empty signature instead of an exception.
            return "";
        }
    }

    public static String getTimestamp() {
        // Milliseconds since the epoch as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
