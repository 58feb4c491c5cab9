package com.jd.mrd.network_common.volley;

/**
 * Indicates that the server responded with an error response.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    /**
     * Keeps the server's response so callers can inspect what it returned.
     */
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
    }
}
