// Stand-in for the WebRTC fork's org.webrtc.VideoSource: holds the native source handle.
package org.webrtc;

public class VideoSource {
    private long nativeSource;

    public VideoSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }

    public long getNativeSource() {
        return nativeSource;
    }

    public void dispose() {
        nativeSource = 0;
    }
}
