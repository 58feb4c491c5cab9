/*
 * Pairs a parsed result with the headers of the response it came from. Both are set once in the
 * constructor.
 */
package com.jd.mrd.network_common.xutils.http;

import org.apache.http.Header;

/**
 * Result of a successful request with the response's headers.
 */
public final class ResponseInfo<T> {
    public final T result;
    private final Header[] allHeaders;

    public ResponseInfo(Header[] allHeaders, T result) {
        this.allHeaders = allHeaders;
        this.result = result;
    }

    /**
     * Returns the stored array itself, so every holder sees any change made to it.
     */
    public Header[] getAllHeaders() {
        return allHeaders;
    }
}
