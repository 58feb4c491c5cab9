/*
 * Gives the app one place to obtain its device identifier, delegating to the utility library.
 */
package com.ixvivex.utils;

import com.blankj.utilcode.util.DeviceUtils;

public class JDAppUtils {

    /**
     * The device's id for the login, analytics and upgrade services; stable across launches.
     */
    public static String getUDID() {
        return DeviceUtils.getUniqueDeviceId();
    }
}
