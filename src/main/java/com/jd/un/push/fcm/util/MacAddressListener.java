/*
 * Callback for a MAC address lookup, with one method.
 */
package com.jd.un.push.fcm.util;

/**
 * Receives the device's MAC address, or null when it could not be read.
 */
public interface MacAddressListener {
    void setMacAddress(String macAddress);
}
