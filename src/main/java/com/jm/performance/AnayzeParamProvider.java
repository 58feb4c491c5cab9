/*
 * Supplies app and user details through method calls, so an implementation can return current
 * values each time it is asked.
 */
package com.jm.performance;

/**
 * What the app tells the analytics, APM and crash parts about itself and the signed-in user.
 */
public interface AnayzeParamProvider {
    String getPin();

    String getDeviceId();

    String getChannel();

    String getX5Info();

    String getVersionName();

    int getVersionCode();

    String getVenderId();

    String getClientIp();

    /** Time of an event as sent in APM records (opdate). */
    String getTimestamp();
}
