/*
 * Runs HTTP work on a static pool of three threads shared by every instance, over
 * HttpURLConnection and through an optional HTTP proxy. send uploads a POST entity in chunks,
 * buffers the whole response, runs it through the interceptor and decodes it into a String.
 * download streams the body into a file and can resume a partial file with a Range request. Both
 * go through open for the connection and copy for reading. A status of 300 or more becomes an
 * HttpException carrying the error body. Cancellation is checked between chunks and surfaces as an
 * IOException.
 */
package com.jd.mrd.network_common.xutils;

import com.jd.mrd.network_common.Interface.IHttpInterceptor;
import com.jd.mrd.network_common.bean.NetworkCommonHttpProxy;
import com.jd.mrd.network_common.xutils.exception.HttpException;
import com.jd.mrd.network_common.xutils.http.HttpHandler;
import com.jd.mrd.network_common.xutils.http.RequestParams;
import com.jd.mrd.network_common.xutils.http.ResponseInfo;
import com.jd.mrd.network_common.xutils.http.callback.RequestCallBack;
import com.jd.mrd.network_common.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests and downloads files over HttpURLConnection on a shared pool, through the given
 * proxy when there is one. A status of 300 or more fails the request with that code.
 */
public class HttpUtils {
    /**
     * Static, so requests from all instances compete for the same three threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Also sets how often progress is reported, once per chunk written or read.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    private final int timeout;
    private final NetworkCommonHttpProxy httpProxy;
    /**
     * Only send applies it. download writes the raw bytes.
     */
    private IHttpInterceptor interceptor;
    /**
     * Used only by send, and only when the response Content-Type names no charset.
     */
    private String requestProcessCharset = "utf-8";

    public HttpUtils() {
        this(15 * 1000, null);
    }

    public HttpUtils(NetworkCommonHttpProxy httpProxy) {
        this(15 * 1000, httpProxy);
    }

    public HttpUtils(int timeout, NetworkCommonHttpProxy httpProxy) {
        this.timeout = timeout;
        this.httpProxy = httpProxy;
    }

    /**
     * Passes request bodies and response bodies through the interceptor.
     */
    public void setInterceptor(IHttpInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Charset of response texts whose Content-Type names none.
     */
    public void setRequestProcessCharset(String charset) {
        this.requestProcessCharset = charset;
    }

    /**
     * The response body as a String.
     */
    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return new HttpHandler<T>(callBack).execute(EXECUTOR, handler -> {
            // Query params are appended to the url, and the header list from params is applied in
            // open.
            HttpURLConnection connection = open(params.appendQuery(url), params.getHeaders());
            connection.setRequestMethod(method.name());
            // Only POST sends an entity. PUT or any other method goes out without a body.
            HttpEntity entity = method == HttpMethod.POST ? params.getEntity() : null;
            if (entity != null) {
                byte[] body = EntityUtils.toByteArray(entity);
                if (interceptor != null) {
                    body = interceptor.requestProcess(body);
                }
                // A Content-Type from the request headers wins over the entity's own.
                if (connection.getRequestProperty("Content-Type") == null && entity.getContentType() != null) {
                    connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                connection.setDoOutput(true);
                // Set after the interceptor, so the declared length matches the bytes actually
                // written.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                // For a 20000-byte body this writes 8192, 8192 and then 3616 bytes, reporting
                // progress of 8192, 16384 and 20000.
                for (int sent = 0; sent < body.length; sent += BUFFER_SIZE) {
                    checkCancelled(handler);
                    out.write(body, sent, Math.min(BUFFER_SIZE, body.length - sent));
                    handler.onLoading(body.length, Math.min(sent + BUFFER_SIZE, body.length), true);
                }
                out.close();
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // copy throws HttpException for a status of 300 or more before any body is read.
            copy(connection, handler, data, 0);
            byte[] bytes = data.toByteArray();
            if (interceptor != null) {
                // Applied to the raw bytes before charset decoding.
                bytes = interceptor.responseProcess(bytes);
            }
            String charset = requestProcessCharset;
            String contentType = connection.getContentType();
            // The match is case-sensitive. For "text/html; charset=GBK; x=y" it takes the text
            // after "charset=" up to the next ';', which is "GBK".
            if (contentType != null && contentType.contains("charset=")) {
                charset = contentType.substring(contentType.indexOf("charset=") + 8).split(";")[0].trim();
            }
            // The cast is unchecked, so callers must use T = String, or they get a
            // ClassCastException where they read the result.
            return new ResponseInfo<T>(headers(connection), (T) new String(bytes, charset));
        });
    }

    /**
     * Saves the response body in the target file. With autoResume an existing part of the file is
     * kept and only the rest is asked for. autoRename (naming the file after the response) is not
     * offered: the target name is kept.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return new HttpHandler<File>(callBack).execute(EXECUTOR, handler -> {
            File file = new File(target);
            // Resumes only when asked and the file exists. The existing length becomes the start
            // of the requested range.
            long existing = autoResume && file.exists() ? file.length() : 0;
            HttpURLConnection connection = open(url, new ArrayList<Header>());
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = connection.getResponseCode();
            // Appends only when the server answers 206. A plain 200 that ignores the Range
            // rewrites the file from the start.
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            if (status >= 300) {
                // copy throws at once for these statuses, so the file is never opened or
                // truncated.
                copy(connection, handler, new ByteArrayOutputStream(), 0);
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file, append)) {
                // Progress counts from the existing length. With 1000 bytes on disk and a
                // Content-Length of 500, the reported total is 1500 and current starts at 1000.
                copy(connection, handler, out, append ? existing : 0);
            }
            return new ResponseInfo<File>(headers(connection), file);
        });
    }

    private HttpURLConnection open(String url, List<Header> headers) throws IOException {
        URL address = new URL(url);
        // The proxy is used as an HTTP proxy at its host and port. Without one, the connection
        // goes direct.
        HttpURLConnection connection = (HttpURLConnection) (httpProxy == null ? address.openConnection()
                : address.openConnection(new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(httpProxy.getHost(), httpProxy.getPort()))));
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setUseCaches(false);
        // setRequestProperty replaces earlier values, so with duplicate header names the last one
        // wins.
        for (Header header : headers) {
            connection.setRequestProperty(header.getName(), header.getValue());
        }
        return connection;
    }

    /**
     * Copies the response body into out, reporting progress from the given offset; an error status
     * throws its HttpException carrying the status and the error body.
     */
    private static void copy(HttpURLConnection connection, HttpHandler<?> handler, OutputStream out, long offset)
            throws IOException, HttpException {
        int status = connection.getResponseCode();
        if (status >= 300) {
            InputStream error = connection.getErrorStream();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status,
                    connection.getResponseMessage());
            // The error body is read in full into the exception's response. An empty array stands
            // for a missing error stream.
            response.setEntity(new ByteArrayEntity(error == null ? new byte[0] : error.readAllBytes()));
            throw new HttpException(status, connection.getResponseMessage(), response);
        }
        long total = connection.getContentLengthLong();
        // An unknown length stays -1 rather than becoming offset - 1.
        total = total < 0 ? -1 : total + offset;
        long current = offset;
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[BUFFER_SIZE];
            for (int n; (n = in.read(buffer)) != -1; ) {
                // Checked between reads, so a cancel stops the transfer within one chunk.
                checkCancelled(handler);
                out.write(buffer, 0, n);
                current += n;
                handler.onLoading(total, current, false);
            }
        }
    }

    /**
     * Turns a cancel into an IOException so that it unwinds through the same path as a failed
     * transfer.
     */
    private static void checkCancelled(HttpHandler<?> handler) throws IOException {
        if (handler.isCancelled()) {
            throw new IOException("cancelled");
        }
    }

    /**
     * Keeps every value of a repeated header, unlike HurlNetwork, which keeps only the first. The
     * status line's null key is skipped.
     */
    private static Header[] headers(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new BasicHeader(field.getKey(), value));
                }
            }
        }
        return headers.toArray(new Header[0]);
    }
}
