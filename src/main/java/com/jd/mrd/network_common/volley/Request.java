/*
 * Models one HTTP request and turns its response into a typed result. RequestQueue checks the
 * cancel flag and sends the request through a Network, which reads the method, url, headers and
 * body from here. parseNetworkResponse then runs on a network thread, and deliverResponse or
 * deliverError runs on the main thread. The body is built from getParams, so a subclass can
 * override either getParams or getBody.
 */
package com.jd.mrd.network_common.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * One request of the queue: method code (0 GET, 1 POST), url, headers and form params, and the
 * parsing and delivery of its response.
 */
public abstract class Request<T> {
    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;
    private boolean shouldCache = true;
    /**
     * Volatile because cancel can be called from any thread, and the flag is read on a network
     * thread and again on the main thread.
     */
    private volatile boolean canceled;
    /**
     * Starts as an empty map because HurlNetwork iterates the headers without a null check, so
     * setHeaders must not be given null.
     */
    private Map<String, String> headers = Collections.emptyMap();
    /**
     * Null until set, which getBody treats the same as an empty map.
     */
    private Map<String, String> params;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * The form-encoded params, or null when there are none.
     */
    public byte[] getBody() throws AuthFailureError {
        // Goes through getParams rather than the field, so a subclass that overrides getParams
        // still feeds the body.
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Puts '&' between pairs but not before the first one. The order of the pairs is
                // the map's iteration order.
                if (body.length() > 0) {
                    body.append('&');
                }
                // Encodes each key and value separately, so {q: "a b&c"} becomes "q=a+b%26c".
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this is not expected to run. If it does, the
            // queue turns the RuntimeException into a VolleyError.
            throw new RuntimeException(e);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        // With a null listener, errors are dropped without notice.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
