/*
 * Carries a request failure from the worker thread to the callback's onFailure, either as an HTTP
 * status with its response or as a wrapped cause.
 */
package com.jd.mrd.network_common.xutils.exception;

import org.apache.http.HttpResponse;

/**
 * A failed request: the HTTP status and response for an error status, code 0 when the request
 * failed before any response.
 */
@SuppressWarnings("serial")
public class HttpException extends Exception {
    private int exceptionCode;
    private HttpResponse response;

    public HttpException(int exceptionCode, String message, HttpResponse response) {
        super(message);
        this.exceptionCode = exceptionCode;
        this.response = response;
    }

    /**
     * Used for failures with no response: exceptionCode stays 0 and response stays null. The
     * message is the cause's message, which may itself be null.
     */
    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
