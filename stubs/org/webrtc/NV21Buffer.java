// Stand-in for the WebRTC fork's org.webrtc.NV21Buffer: a reference-counted NV21 frame buffer.
package org.webrtc;

import java.util.concurrent.atomic.AtomicInteger;

public class NV21Buffer {
    private final AtomicInteger refCount = new AtomicInteger(1);

    public void retain() {
        refCount.incrementAndGet();
    }
}
