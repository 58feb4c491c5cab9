/*
 * Request that sends a JSONObject as a UTF-8 JSON body and parses the reply into a JSONObject with
 * the charset the response declares. Parse failures are returned as error responses, so the queue
 * delivers them to the error listener rather than throwing.
 */
package com.jd.mrd.network_common.volley.toolbox;

import com.jd.mrd.network_common.volley.NetworkResponse;
import com.jd.mrd.network_common.volley.Request;
import com.jd.mrd.network_common.volley.Response;
import com.jd.mrd.network_common.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Sends a JSONObject as the body and parses the response as a JSONObject.
 */
public class JsonObjectRequest extends Request<JSONObject> {
    private final String requestBody;
    private final Response.Listener<JSONObject> listener;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // Serialized once here, so changes to the JSONObject after construction are not sent. A
        // null object means no body.
        this.requestBody = jsonRequest == null ? null : jsonRequest.toString();
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        // HurlNetwork uses this only when the request headers have no Content-Type.
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // An unknown charset name in the header raises UnsupportedEncodingException, which is
            // returned as an error below.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is built from the same response and carries its data, headers and
            // ETag.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
