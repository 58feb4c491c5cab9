/*
 * Builds a RequestQueue backed by HurlNetwork. Each call creates a new queue with its own
 * four-thread pool.
 */
package com.jd.mrd.network_common.volley.toolbox;

import android.content.Context;

import com.jd.mrd.network_common.volley.RequestQueue;

public class Volley {

    /**
     * A queue whose requests go out through HttpURLConnection.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(new HurlNetwork());
    }
}
