/*
 * An exception that carries an HTTP status code (0 unless set), an error text (empty, not null,
 * unless set), and the Apache HttpResponse involved. No message is passed to the Exception base.
 */
package com.jd.mrd.network_common.error;

import org.apache.http.HttpResponse;

public class NetworkError extends Exception {
    private int httpCode;
    private String errorStr = "";

    private HttpResponse response;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }


}
