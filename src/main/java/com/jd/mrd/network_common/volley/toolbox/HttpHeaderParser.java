package com.jd.mrd.network_common.volley.toolbox;

import com.jd.mrd.network_common.volley.Cache;
import com.jd.mrd.network_common.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    /**
     * The charset named in the Content-Type header, UTF-8 when none is named.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "UTF-8";
    }

    /**
     * A cache entry for the response: its data and headers, ETag, and the max-age of its
     * Cache-Control header (0 when it has none or says no-cache / no-store).
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        entry.etag = response.headers.get("ETag");
        String cacheControl = response.headers.get("Cache-Control");
        if (cacheControl != null && !cacheControl.contains("no-cache") && !cacheControl.contains("no-store")) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.startsWith("max-age=")) {
                    try {
                        entry.ttl = System.currentTimeMillis() + Long.parseLong(token.substring(8)) * 1000;
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return entry;
    }
}
