/*
 * Makes a new SimpleDateFormat on each call, so no format instance is shared between threads.
 * Locale.US keeps the digits ASCII.
 */
package com.jd.un.push.fcm.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The local time now, for the logs. */
    public static String currentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
