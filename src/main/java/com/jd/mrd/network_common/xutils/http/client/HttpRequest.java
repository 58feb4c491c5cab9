/*
 * Holds the HTTP methods a request can use, which are only GET and POST.
 */
package com.jd.mrd.network_common.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
