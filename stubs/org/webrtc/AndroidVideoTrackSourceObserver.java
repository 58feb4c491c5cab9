// Stand-in for the WebRTC fork's org.webrtc.AndroidVideoTrackSourceObserver: the sink into the native video
// source. No encoder runs on the JVM, so frames handed to it are dropped.
package org.webrtc;

public class AndroidVideoTrackSourceObserver implements VideoCapturer.CapturerObserver {
    public AndroidVideoTrackSourceObserver(long nativeSource) {
    }

    @Override
    public void onCapturerStarted(boolean success) {
    }

    @Override
    public void onCapturerStopped() {
    }

    public void onByteBufferFrameCaptured(byte[] data, int width, int height, int rotation, long timeStamp,
                                          NV21Buffer buffer) {
    }

    public void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix,
                                       int rotation, long timestamp) {
    }

    public void onTextureFrameCapturedEx(int width, int height, int oesTextureId, float[] transformMatrix,
                                         int rotation, long timestamp, NV21Buffer buffer) {
    }
}
