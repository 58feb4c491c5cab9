/*
 * Plain holder of platform, device, channel and user identifiers in public fields, filled by the
 * caller before an upload.
 */
package com.jd.apm.entity;

/**
 * Device and user sent (encrypted) with each APM upload.
 */
public class ClientInfo {
    public String platform;
    public String platformVersion;
    public String deviceId;
    public String channel;
    public String brand;
    public String osVersion;
    public String sid;
    public String pin;
    public String clientIp;
}
