/*
 * Turns frame-cipher output into text that can be stored.
 */
package com.jd.un.push.fcm.util;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Keeps the pin and the device token unreadable in the preferences: the frame cipher, as Base64.
 */
public class SpSecurityUtils {

    public static String encrypt(String text) {
        // NO_WRAP keeps the Base64 on one line, and decrypt must decode with the same flag.
        return Base64.encodeToString(SecurityUtil.encrypt(text), Base64.NO_WRAP);
    }

    /** An unset value ("") stays "". */
    public static String decrypt(String text) {
        // TextUtils.isEmpty also covers null, so a missing value gives "" instead of a failure.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return SecurityUtil.decrypt(Base64.decode(text, Base64.NO_WRAP));
    }
}
