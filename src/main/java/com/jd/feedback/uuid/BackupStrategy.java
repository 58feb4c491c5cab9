/*
 * Reads the id from the secure settings through the SDK's stored context, so FeedbackSDK must
 * already hold a context.
 */
package com.jd.feedback.uuid;

import android.provider.Settings;

import com.jd.feedback.FeedbackSDK;

/**
 * The device's ANDROID_ID, for when IMEI or MAC can't be read.
 */
class BackupStrategy extends UuidStrategy {
    @Override
    String fetchId() {
        return Settings.Secure.getString(FeedbackSDK.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
