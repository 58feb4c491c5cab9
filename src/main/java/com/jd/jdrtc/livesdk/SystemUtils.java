/*
 * Reads device brand, model and Android release from android.os.Build for the report's device
 * field.
 */
package com.jd.jdrtc.livesdk;

import android.os.Build;

/**
 * Device facts for the SDK log.
 */
class SystemUtils {
    static String getDeviceBrand() {
        return Build.BRAND;
    }

    static String getSystemModel() {
        return Build.MODEL;
    }

    static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
