/*
 * Collects the parts of one request and turns them into an Apache HttpEntity on demand. Query
 * parameters are encoded into a string as they are added. Body fields are kept as name/value pairs
 * in the order added and are encoded only when getEntity() is called, so the body reflects every
 * field added before that call.
 */
package com.jd.mrd.network_common.xutils.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Headers, query string and body of a request. The body is the entity set, else the body fields
 * as multipart/form-data when a file is among them, else as a url-encoded form.
 */
public class RequestParams {
    /**
     * getHeaders returns this live list, so callers can add to it directly.
     */
    private final List<Header> headers = new ArrayList<>();
    private final StringBuilder query = new StringBuilder();
    /**
     * Each entry is {name, value}, where value is a String or a File; getEntity tells the two
     * apart with instanceof.
     */
    private final List<Object[]> bodyParams = new ArrayList<>();
    /**
     * When this is set, getEntity returns it and ignores all body fields.
     */
    private HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        headers.add(new BasicHeader(name, value));
    }

    public void addQueryStringParameter(String name, String value) {
        // Name and value are URL-encoded as UTF-8, and pairs after the first are joined with '&'.
        // For example, "a b"="1" followed by "c"="2" gives "a+b=1&c=2".
        query.append(query.length() == 0 ? "" : "&").append(encode(name)).append('=').append(encode(value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    /**
     * Adds a file under the field "file", sent in the order added.
     */
    public void addOrderBodyParameter(File file) {
        addBodyParameter("file", file);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    /**
     * The url with the query string parameters appended.
     */
    public String appendQuery(String url) {
        if (query.length() == 0) {
            return url;
        }
        // The query is joined with '&' if the url already has a '?', and with '?' otherwise. For
        // example, "p?x=1" becomes "p?x=1&a=2", while "p" becomes "p?a=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public HttpEntity getEntity() {
        // Returns null when neither an entity nor any body field was given.
        if (bodyEntity != null || bodyParams.isEmpty()) {
            return bodyEntity;
        }
        boolean multipart = false;
        for (Object[] param : bodyParams) {
            // A single File among the fields makes the whole body multipart.
            multipart |= param[1] instanceof File;
        }
        if (!multipart) {
            StringBuilder form = new StringBuilder();
            for (Object[] param : bodyParams) {
                // Every value here is a String, because no File was found.
                form.append(form.length() == 0 ? "" : "&").append(encode((String) param[0])).append('=')
                        .append(encode((String) param[1]));
            }
            try {
                StringEntity entity = new StringEntity(form.toString(), "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
                return entity;
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        // Each call makes a new boundary: four dashes followed by System.nanoTime() in hex.
        String boundary = "----" + Long.toHexString(System.nanoTime());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Object[] param : bodyParams) {
                String disposition = "Content-Disposition: form-data; name=\"" + param[0] + "\"";
                if (param[1] instanceof File) {
                    File file = (File) param[1];
                    out.write(("--" + boundary + "\r\n" + disposition + "; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    // Each file is read fully into memory, so the whole body sits in one byte
                    // array. A read failure surfaces as an UncheckedIOException.
                    out.write(Files.readAllBytes(file.toPath()));
                } else {
                    out.write(("--" + boundary + "\r\n" + disposition + "\r\n\r\n" + param[1]).getBytes("UTF-8"));
                }
                // Every part ends with CRLF before the next boundary line. The closing boundary
                // carries two trailing dashes, as multipart/form-data requires.
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
