/*
 * Converts a JDPushMessage into the map or event that JavaScript receives; only the landing page
 * URL is copied, under the key landPageUrl.
 */
package com.ixvivex.react.modules.push;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class JDPushSerializer {
    /**
     * RCTPushManager exposes this name as the EVENT_MESSAGE constant, so JavaScript can subscribe
     * using it.
     */
    public final static String EVENT_MESSAGE_RECEIVED = "notificationReceived";
    private static final String KEY_LAND_PAGE_URL = "landPageUrl";

    public static JDPushEvent messageToEvent(JDPushMessage jdPushMessage) {
        return new JDPushEvent(EVENT_MESSAGE_RECEIVED, jdPushMessageToWritableMap(jdPushMessage));
    }

    static WritableMap jdPushMessageToWritableMap(JDPushMessage jdPushMessage) {
        WritableMap writableMap = Arguments.createMap();
        // When the message has no URL the key is left out rather than set to null, so the map can
        // be empty.
        if (jdPushMessage.getLandPageUrl() != null)
            writableMap.putString(KEY_LAND_PAGE_URL, jdPushMessage.getLandPageUrl());

        return writableMap;
    }
}
