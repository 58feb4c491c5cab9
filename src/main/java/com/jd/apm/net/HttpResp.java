/*
 * Mutable holder for one request's packet, request id, status code, cause text, raw response and
 * body text; every field stays unset until it is filled.
 */
package com.jd.apm.net;

import com.jd.apm.packet.ApmPacket;

import okhttp3.Response;

/**
 * Outcome of one APM request, filled by {@link HttpInterface.JmCallBack} and {@link HttpResultProcesser}.
 */
public class HttpResp<P extends ApmPacket> {
    public P packet;
    public int responseId;
    public int code;
    public String cause;
    public Response response;
    public String respBody;
}
