/*
 * Hook for an external effect stage that sees the capturer's lifecycle and every captured frame. A
 * frame arrives either as an OES texture with its transform matrix or as a byte array with an
 * NV21Buffer, each along with the source observer.
 */
package com.jd.jdrtc.livesdk;

import com.jd.jdrtc.VideoCallHelper;

import org.webrtc.NV21Buffer;

public interface LivePublisherEffect {

    void onCapturerStarted();

    void onCapturerStopped();

    void onFirstFrameAvailable();

    void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix, int rotation,
                                long timestampNs, VideoCallHelper.VideoTrackSourceObserver videoTrackSourceObserver);

    void onByteBufferFrameCaptured(byte[] data, int width, int height, int rotation, long timestamp,
                                   VideoCallHelper.VideoTrackSourceObserver videoTrackSourceObserver, NV21Buffer nv21Buffer);

    void onCameraClosed();

}
