/*
 * Reads response headers for the charset used when decoding text bodies, and builds cache entries
 * from raw responses. JsonObjectRequest uses both when it parses.
 */
package com.jd.mrd.network_common.volley.toolbox;

import com.jd.mrd.network_common.volley.Cache;
import com.jd.mrd.network_common.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    /**
     * The charset named in the Content-Type header, UTF-8 when none is named.
     */
    public static String parseCharset(Map<String, String> headers) {
        // The lookup is exact-key, but HurlNetwork builds a case-insensitive map, so
        // "content-type" from the server also matches.
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // A limit of 2 keeps any later '=' in the value. For example, "text/html;
                // charset=GBK" gives the pair ["charset", "GBK"].
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "UTF-8";
    }

    /**
     * A cache entry holding the response's data, headers and ETag.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        // Unlike parseCharset, this needs response.headers to be non-null. The ETag is null when
        // the header is missing.
        entry.etag = response.headers.get("ETag");
        return entry;
    }
}
