package com.jm.performance;

/**
 * Supplies the user and app values that analytics events carry.
 */
public interface AnayzeParamProvider {
    String getPin();

    String getDeviceId();

    String getChannel();

    String getVersionName();

    int getVersionCode();

    String getVenderId();
}
