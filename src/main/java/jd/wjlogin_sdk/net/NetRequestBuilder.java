/*
 * Collects a request's settings through chained setters and passes them all to NetRequest in
 * build. Unset values keep Java defaults: null url and body, a zero timeout (no limit for
 * HttpURLConnection), zero retries and no redirects; type alone starts at 1.
 */
package jd.wjlogin_sdk.net;

public final class NetRequestBuilder {

    private String url;
    private int timeout;
    private byte[] body;
    private int retryCount;
    private boolean allowRedirect;
    private int type = 1;

    public NetRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public NetRequestBuilder timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public NetRequestBuilder body(byte[] body) {
        this.body = body;
        return this;
    }

    public NetRequestBuilder retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public NetRequestBuilder allowRedirect(boolean allowRedirect) {
        this.allowRedirect = allowRedirect;
        return this;
    }

    /** 1 the default login server, 2 the alternate. */
    public NetRequestBuilder type(int type) {
        this.type = type;
        return this;
    }

    /**
     * Builds from the current values each time, so one builder can make several requests; the body
     * array is shared, not copied.
     */
    public NetRequest build() {
        return new NetRequest(url, timeout, body, retryCount, allowRedirect, type);
    }
}
