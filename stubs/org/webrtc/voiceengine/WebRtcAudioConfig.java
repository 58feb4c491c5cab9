// Stand-in for the WebRTC fork's org.webrtc.voiceengine.WebRtcAudioConfig: the audio-source switch.
package org.webrtc.voiceengine;

public class WebRtcAudioConfig {
    private static volatile boolean useExternalAudioSource;

    public static void setUseExternalAudioSource(boolean use) {
        useExternalAudioSource = use;
    }
}
