/*
 * Both hooks take and return whole byte arrays, so an interceptor can return a new array rather
 * than edit the one given.
 */
package com.jd.mrd.network_common.Interface;

/**
 * Rewrites the raw bytes of a request body before sending and of a response body after receiving.
 */
public interface IHttpInterceptor {

    byte[] requestProcess(byte[] result);

    byte[] responseProcess(byte[] result);
}
