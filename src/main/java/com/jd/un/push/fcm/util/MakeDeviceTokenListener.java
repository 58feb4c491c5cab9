/*
 * Callback that delivers the device token through its one method.
 */
package com.jd.un.push.fcm.util;

/**
 * Receives the device token once it is known; "" when none could be had.
 */
public interface MakeDeviceTokenListener {
    void getDeviceToken(String token);
}
