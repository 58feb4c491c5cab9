/*
 * Exception that a request ends with. It keeps the server's NetworkResponse when the failure came
 * from a received status, and null otherwise.
 */
package com.jd.mrd.network_common.volley;

/**
 * Base of the errors a request can end with; carries the server's response when there was one.
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        // The message is the status alone, for example "HTTP 404".
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
