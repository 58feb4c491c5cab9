/*
 * Entry groups a cached body with its ETag and response headers. All fields are public and start
 * as null.
 */
package com.jd.mrd.network_common.volley;

import java.util.Map;

/**
 * Response caching; only its entry type is used here.
 */
public interface Cache {

    class Entry {
        public byte[] data;
        public String etag;
        public Map<String, String> responseHeaders;
    }
}
