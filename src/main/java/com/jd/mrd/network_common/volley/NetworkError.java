package com.jd.mrd.network_common.volley;

/**
 * Indicates that there was a network error when performing a Volley request.
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    /**
     * Either a cause or a response may be attached. The no-arg form carries neither.
     */
    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
