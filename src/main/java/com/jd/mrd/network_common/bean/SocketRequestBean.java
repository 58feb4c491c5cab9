/*
 * Adds a socket endpoint to the ordinary request bean, so everything else about the request is
 * described as for HTTP. Host stays null and port 0 until set.
 */
package com.jd.mrd.network_common.bean;

/**
 * Request sent as one line over a TCP connection to host:port.
 */
public class SocketRequestBean<T> extends HttpRequestBean<T> {

    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
