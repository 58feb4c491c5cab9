/*
 * Callbacks from the publisher: publish success and end with an Error reason, bitrate level, media
 * events, streams added or removed, and statistics.
 */
package com.jd.jdrtc.livesdk;

public interface LivePublisherObserver {

    void onPublishSuccess();

    void onPublishEnd(LivePublisherSdk.Error error);

    void onBitrateLevel(int level);

    void onMediaEvent(LivePublisherSdk.MediaEvent type);

    void onStreamAdd(RtcStream rtcStream);

    void onStreamRemove(RtcStream rtcStream);

    void onStatistics(LivePublisherStatistics statistics);
}
