package com.jd.un.push.fcm.util;

import android.os.Build;

public class RomUtil {

    /** The device's maker, sent as deviceCategory. */
    public static String getDevice() {
        return Build.MANUFACTURER;
    }
}
