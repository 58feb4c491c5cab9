/*
 * Reads the app-wide notification switch through NotificationManagerCompat, so one call serves
 * different Android versions.
 */
package com.jd.un.push.fcm.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtil {

    /** Whether the user allows this app's notifications (sent to the server as pushEnable). */
    public static boolean isNotificationOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
