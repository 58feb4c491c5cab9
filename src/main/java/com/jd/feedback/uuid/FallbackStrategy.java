/*
 * Returns the stored id. On first use it makes a random UUID and saves it, so later calls return
 * the same value.
 */
package com.jd.feedback.uuid;

import android.content.SharedPreferences;

import com.jd.feedback.FeedbackSDK;

import java.util.UUID;

/**
 * Last resort: a random id made once and kept in the SDK's preferences.
 */
class FallbackStrategy extends UuidStrategy {
    @Override
    String fetchId() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = FeedbackSDK.getContext().getSharedPreferences("feedback_sdk", 0);
        String id = preferences.getString("fallback_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the id.
            preferences.edit().putString("fallback_id", id).apply();
        }
        return id;
    }
}
