package com.jm.performance;

import android.content.Context;

import com.jm.performance.zwx.MaCollecter;

/**
 * Entry point of the analytics helpers: holds the provider of user and app parameters that the
 * collectors read, and reports events through them.
 */
public class JmAnalyze {
    private static AnayzeParamProvider paramProvider;

    /** Null until a provider is handed in; the collectors then send events without common info. */
    public static AnayzeParamProvider paramProvider() {
        return paramProvider;
    }

    /**
     * Reports a click: eventParam is the event's JSON parameters and pageId the page it happened
     * on.
     */
    public static void sendClickData(Context context, String eventId, String eventParam, String pageId) {
        MaCollecter.sendClickData(context, eventId, eventParam, pageId);
    }
}
