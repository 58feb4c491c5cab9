package com.jd.mrd.network_common.volley;

/**
 * An interface for performing requests.
 */
public interface Network {

    /**
     * Performs the specified request.
     *
     * @param request Request to process
     * @return A {@link NetworkResponse} with data and caching metadata
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
