/*
 * Pairs a remote member key with the vid of the video rendered into this JdVideoRender; vid is 0
 * until setVid, and toString gives key#vid, e.g. m1#3.
 */
package com.jd.jdrtc.livesdk;

import com.jd.jdrtc.JdVideoRender;

/**
 * A remote member's stream, keyed by the member; the native side renders the video with the given vid into it.
 */
public class RtcStream extends JdVideoRender {
    private final String key;
    private long vid;

    public RtcStream(String key) {
        this.key = key;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }

    @Override
    public String toString() {
        return key + "#" + vid;
    }
}
