// Stand-in, under Robolectric, for the natives of com.jd.jdrtc.VideoCallHelper (library jdrtc_video_shared): a
// video source handle, and the capturer bound to its observer as the native side does.
package shadows.jdrtc;

import com.jd.jdrtc.VideoCallHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.EglBase;
import org.webrtc.VideoCapturer;

@Implements(VideoCallHelper.class)
public class ShadowVideoCallHelper {
    @Implementation
    protected static long nativeCreateVideoSource(long nativeVideoMedia, EglBase.Context renderEGLContext, boolean useHwSurface) {
        return NativeHeap.put(new Object());
    }

    @Implementation
    protected static void nativeInitializeVideoCapturer(VideoCapturer videoCapturer, long nativeVideoSource, long nativeMedia,
                                                        VideoCapturer.CapturerObserver capturerObserver) {
        if (videoCapturer != null) {
            videoCapturer.initialize(capturerObserver);
        }
    }
}
