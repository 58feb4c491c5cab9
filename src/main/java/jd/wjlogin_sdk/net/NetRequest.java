/*
 * Sends a payload to one URL by HTTP POST with the settings NetRequestBuilder gave it, opening a
 * new connection for every attempt. getBody gives the stored body bytes as Base64, while post
 * sends whatever text the caller passes, as UTF-8. A reply of any status is returned to the
 * caller; only network errors lead to another try.
 */
package jd.wjlogin_sdk.net;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jd.wjlogin_sdk.util.Base64Codec;

/**
 * An HTTP POST to a login server, tried again on a network failure up to retryCount times.
 */
public final class NetRequest implements RequestSpec {

    private final String url;
    private final int timeout;
    private final byte[] body;
    private final int retryCount;
    private final boolean allowRedirect;
    public final int type;

    NetRequest(String url, int timeout, byte[] body, int retryCount, boolean allowRedirect, int type) {
        this.url = url;
        this.timeout = timeout;
        this.body = body;
        this.retryCount = retryCount;
        this.allowRedirect = allowRedirect;
        this.type = type;
    }

    @Override
    public String getBody() {
        return Base64Codec.encode(body);
    }

    /**
     * Posts the payload; gives the HTTP status and the reply body. A network failure past the
     * retries is thrown as an UncheckedIOException.
     */
    public Pair<Integer, byte[]> post(String payload) {
        // attempt counts from 0 and the throw comes once it reaches retryCount, so retryCount 2
        // allows three tries, and 0 or a negative count allows one.
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setInstanceFollowRedirects(allowRedirect);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload.getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                // From 400 up the body is read from the error stream, since getInputStream would
                // throw there and that throw would then be retried.
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    // getErrorStream can be null when the reply has no body; an empty array is
                    // returned then.
                    return new Pair<>(status, in == null ? new byte[0] : in.readAllBytes());
                }
            } catch (IOException e) {
                if (attempt >= retryCount) throw new UncheckedIOException(e);
            }
        }
    }
}
