/*
 * Builds one JSON object per event and logs it as a single "report: " line. A shared singleton
 * holds the session fields: initReport sets sid and app, start sets the SDK version and start
 * time, and push stamps these plus the event name and a timestamp onto every event. The public
 * push* methods build their fields unsynchronized, then enter the synchronized push, so each line
 * sees one consistent set of session fields.
 */
package com.jd.jdrtc.livesdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publish events and periodic audio/video stats of the live session, each written as one JSON line to the SDK log
 * with the session's sid, app and SDK version.
 */
public class ReportEvent {
    private static final ReportEvent instance = new ReportEvent();

    private String sid = "";
    private String app = "";
    private String version = "";
    /**
     * 0 means not started; stop uses it to log at most once per start.
     */
    private long startTime = 0;

    public static ReportEvent getInstance() {
        return instance;
    }

    public synchronized void initReport(String sid, String app) {
        this.sid = sid;
        this.app = app;
    }

    public synchronized void start(String version) {
        this.version = version;
        startTime = System.currentTimeMillis();
        push("report_start", new JSONObject());
    }

    public synchronized void stop() {
        // Example: start at 1000 ms and stop at 61000 ms logs duration 60000; a second stop finds
        // 0 and logs nothing.
        if (startTime != 0) {
            push("report_stop", put(new JSONObject(), "duration", System.currentTimeMillis() - startTime));
            startTime = 0;
        }
    }

    public void pushCommonEnvironment(String version, String networkType) {
        // The device field reads brand@model@release.
        push("environment", put(put(put(new JSONObject(), "sdk", version), "network", networkType),
                "device", SystemUtils.getDeviceBrand() + "@" + SystemUtils.getSystemModel() + "@" + SystemUtils.getSystemVersion()));
    }

    public void pushAVProperties(LivePublisherStatistics s) {
        JSONObject o = new JSONObject();
        put(o, "width", s.getEncoderWidth());
        put(o, "height", s.getEncoderHeight());
        put(o, "videoCodec", s.getSenderStreamVideoCodec());
        put(o, "audioCodec", s.getSenderStreamAudioCodec());
        put(o, "targetBitrate", s.getTargetBitrate());
        put(o, "targetFps", s.getTargetFps());
        push("av_properties", put(o, "room", s.getRoomId()));
    }

    public void pushPublishAVStats(LivePublisherStatistics s) {
        JSONObject o = new JSONObject();
        put(o, "bitrate", s.getCurrentBitrate());
        put(o, "fps", s.getCurrentFps());
        put(o, "captureFps", s.getCaptureFps());
        put(o, "rtt", s.getRtt());
        push("av_stats", put(o, "lostFrameRate", s.getLostFrameRate()));
    }

    public void pushPublishStart() {
        push("publish_start", new JSONObject());
    }

    public void pushPublishStop() {
        push("publish_stop", new JSONObject());
    }

    public void pushPublishPause() {
        push("publish_pause", new JSONObject());
    }

    public void pushPublishResume() {
        push("publish_resume", new JSONObject());
    }

    /**
     * Writes into the caller's object, so the common keys overwrite any same-named field such as
     * event or ts.
     */
    private synchronized void push(String event, JSONObject fields) {
        put(fields, "event", event);
        put(fields, "sid", sid);
        put(fields, "app", app);
        put(fields, "sdk_version", version);
        put(fields, "ts", System.currentTimeMillis());
        LogUtils.i("report: " + fields);
    }

    /**
     * org.json put throws JSONException for a null key or a non-finite number; such a field is
     * dropped and the object is still returned, which lets calls nest.
     */
    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
        }
        return o;
    }
}
