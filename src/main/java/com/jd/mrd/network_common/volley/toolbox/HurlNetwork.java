/*
 * Runs one request synchronously on the calling thread over HttpURLConnection, blocking until the
 * whole body is read. It applies the request's headers, picks GET or POST from the method code,
 * and writes the body for POST. It reads the body from the input or error stream and copies the
 * headers into a case-insensitive map. It returns the result only for 2xx statuses and throws for
 * everything else. An IHttpInterceptor request can transform the outgoing body and the incoming
 * bytes, including error bodies.
 */
package com.jd.mrd.network_common.volley.toolbox;

import com.jd.mrd.network_common.Interface.IHttpInterceptor;
import com.jd.mrd.network_common.volley.Network;
import com.jd.mrd.network_common.volley.NetworkError;
import com.jd.mrd.network_common.volley.NetworkResponse;
import com.jd.mrd.network_common.volley.Request;
import com.jd.mrd.network_common.volley.ServerError;
import com.jd.mrd.network_common.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Performs a request over HttpURLConnection. A request that is also an IHttpInterceptor gets its
 * body and its response bytes passed through the interceptor.
 */
public class HurlNetwork implements Network {
    /**
     * Used for both the connect and the read timeout, so a slow transfer can take longer than 15 s
     * in total as long as no single read stalls that long.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only code 0 is GET. Every other code, such as 1 or any other value, is sent as POST
            // with a body.
            if (request.getMethod() == 0) {
                connection.setRequestMethod("GET");
            } else {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (request instanceof IHttpInterceptor) {
                    // The interceptor sees the body even when it is null, and a null result means
                    // nothing is written.
                    body = ((IHttpInterceptor) request).requestProcess(body);
                }
                if (body != null) {
                    // A Content-Type the caller set in getHeaders wins over getBodyContentType.
                    if (connection.getRequestProperty("Content-Type") == null) {
                        connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    }
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null. readAll
            // turns null into an empty array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = readAll(in);
            // Applied to error bodies too, so a ServerError carries the transformed bytes.
            if (request instanceof IHttpInterceptor) {
                data = ((IHttpInterceptor) request).responseProcess(data);
            }
            // Case-insensitive so that lookups such as parseCharset's "Content-Type" succeed
            // whatever case the server used.
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, so it is left out
                // here.
                if (header.getKey() != null) {
                    // Only the first value of a repeated header is kept.
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            NetworkResponse response = new NetworkResponse(status, data, headers);
            // 1xx and 3xx fail as well. A 204 succeeds with empty data.
            if (status < 200 || status > 299) {
                throw new ServerError(response);
            }
            return response;
        } catch (IOException e) {
            // ServerError is not an IOException, so it passes through untouched. Only transport
            // failures become NetworkError.
            throw new NetworkError(e);
        } finally {
            if (connection != null) {
                // Runs on every path, including after a ServerError.
                connection.disconnect();
            }
        }
    }

    /**
     * Reads in 4 KiB chunks and closes the stream. A null stream gives an empty array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        return out.toByteArray();
    }
}
