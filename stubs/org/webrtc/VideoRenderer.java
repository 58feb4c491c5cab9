// Stand-in for the WebRTC fork's org.webrtc.VideoRenderer: the I420 frame handed to renderers.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoRenderer {
    public static class I420Frame {
        public int width;
        public int height;
        public int[] yuvStrides;
        public ByteBuffer[] yuvPlanes;
        public boolean yuvFrame;
        public float[] samplingMatrix;
        public int textureId;
        public int rotationDegree;
    }

    public static void renderFrameDone(I420Frame frame) {
        // This only drops the planes, while WebRTC also releases the native frame here.
        frame.yuvPlanes = null;
    }
}
