// Stand-in for the WebRTC fork's org.webrtc.VideoCapturer: a frame producer bound to an observer.
package org.webrtc;

public interface VideoCapturer {
    interface CapturerObserver {
        void onCapturerStarted(boolean success);

        void onCapturerStopped();
    }

    void initialize(CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
