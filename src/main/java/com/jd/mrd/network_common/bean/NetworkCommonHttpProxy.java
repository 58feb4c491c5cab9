/*
 * Value holder. Host and port are fixed at construction and only read afterwards, so they never
 * change while requests use the instance.
 */
package com.jd.mrd.network_common.bean;

/**
 * HTTP proxy that the xUtils requests go through.
 */
public class NetworkCommonHttpProxy {

    private String host;
    private int port;

    public NetworkCommonHttpProxy(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
