package com.jd.mrd.network_common.volley;

/**
 * Thrown while collecting a request's headers or body when its credentials can't be had.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {
}
