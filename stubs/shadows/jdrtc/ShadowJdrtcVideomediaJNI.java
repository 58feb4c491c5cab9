// Stand-in, under Robolectric, for the native side of com.jd.jdrtc.jdrtc_videomediaJNI (library jdrtc_video_shared):
// video media and RTMP publisher objects that exist and keep their state, with no encoder behind them; an RTMP
// publish goes to the RTC server stand-in's ingest. Natives not
// written here keep Robolectric's default (no-op, zero/null).
package shadows.jdrtc;

import com.jd.jdrtc.JdVideoRender;
import com.jd.jdrtc.RtmpMediaInterface;
import com.jd.jdrtc.VideoMediaInterface;
import com.jd.jdrtc.jdrtc_videomediaJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(jdrtc_videomediaJNI.class)
public class ShadowJdrtcVideomediaJNI {
    static final class Rtmp {
        final long vmi = NativeHeap.put(new Object());
        String url;
    }

    @Implementation
    protected static long VideoMediaInterface_Create() {
        return NativeHeap.put(new Object());
    }

    @Implementation
    protected static void VideoMediaInterface_Destroy(long ptr, VideoMediaInterface vmi) {
        NativeHeap.free(ptr);
    }

    @Implementation
    protected static long RtmpMediaInterface_Create() {
        return NativeHeap.put(new Rtmp());
    }

    @Implementation
    protected static void RtmpMediaInterface_Destroy(long ptr, RtmpMediaInterface rtmp) {
        Rtmp r = NativeHeap.get(ptr);
        if (r != null) {
            NativeHeap.free(r.vmi);
            NativeHeap.free(ptr);
        }
    }

    @Implementation
    protected static long RtmpMediaInterface_GetVmi(long ptr, RtmpMediaInterface rtmp) {
        return NativeHeap.<Rtmp>get(ptr).vmi;
    }

    @Implementation
    protected static void RtmpMediaInterface_StartPublish(long ptr, RtmpMediaInterface rtmp, String url, long renderPtr, JdVideoRender render) {
        NativeHeap.<Rtmp>get(ptr).url = url;
        standin.StandIns.rtc.rtmp(url, "rtmp");
    }

    @Implementation
    protected static void RtmpMediaInterface_StopPublish(long ptr, RtmpMediaInterface rtmp) {
        NativeHeap.<Rtmp>get(ptr).url = null;
    }
}
