// Stand-in, under Robolectric, for the native side of com.jd.jdrtc.jdrtc_endpointJNI (library jdrtc_video_shared):
// a plain endpoint that registers the configured user with the configured signal server, hands out conference ids,
// joins, shares video and leaves, answering each step through the Java directors on its own callback thread, as
// the native library does. It signs in, applies and shares with the RTC server stand-in (standin.RtcServerStandIn)
// instead of over the network; no media. Natives not written here keep Robolectric's default (no-op, zero/null).
package shadows.jdrtc;

import com.jd.jdrtc.ConferenceApplyRequest;
import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceMemberList;
import com.jd.jdrtc.ConfigurationInterface;
import com.jd.jdrtc.EndpointCallback;
import com.jd.jdrtc.EndpointInterface;
import com.jd.jdrtc.JdVideoRender;
import com.jd.jdrtc.VideoCallInterface;
import com.jd.jdrtc.VideoMediaCallBackInterface;
import com.jd.jdrtc.jdrtc_endpointJNI;
import com.jd.jdrtc.jdrtc_videomediaJNI;
import com.jd.jdrtc.jdrtc_conference_definesJNI;

import standin.RtcServerStandIn;
import standin.StandIns;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(jdrtc_endpointJNI.class)
public class ShadowJdrtcEndpointJNI {
    private static final ExecutorService callbackThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "jdrtc-callbacks");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger nextSsrc = new AtomicInteger(1);

    static final class Endpoint {
        final EndpointCallback callback;
        final long videoCall;
        long config;
        String user = "";
        boolean registered;
        String conference;
        /** The link to the RTC servers: lost while the device has no network, then signed in and shared again. */
        final java.util.function.Consumer<Boolean> link = up -> post(() -> linkChanged(this, up));

        Endpoint(EndpointCallback callback) {
            this.callback = callback;
            this.videoCall = NativeHeap.put(new VideoCall(this));
            StandIns.rtc.link(link);
        }
    }

    static final class VideoCall {
        final Endpoint endpoint;
        VideoMediaCallBackInterface callback;
        boolean joined;
        boolean sharing;

        VideoCall(Endpoint endpoint) {
            this.endpoint = endpoint;
        }
    }

    private static void post(Runnable callback) {
        callbackThread.execute(callback);
    }

    /** The signal and the video media drop with the network; when it is back the endpoint signs in and shares again. */
    private static void linkChanged(Endpoint ep, boolean up) {
        VideoCall vc = NativeHeap.get(ep.videoCall);
        if (!ep.registered) return;
        if (!up) {
            ep.callback.OnSignalDisconnected();
            if (vc != null && vc.sharing) vc.callback.OnVideoMediaStatus(VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_NetworkNotStable, "");
            return;
        }
        if (!StandIns.rtc.register(server(ep), ep.user)) return;
        ep.callback.OnSignalConnected();
        ep.callback.OnRegisterSuccess();
        if (vc != null && vc.sharing) {
            StandIns.rtc.share(server(ep), ep.conference, ep.user, true);
            vc.callback.OnVideoMediaStatus(VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_NetworkRecover, "");
        }
    }

    @Implementation
    protected static long EndpointInterface_Create(long callbackPtr, EndpointCallback callback) {
        return NativeHeap.put(new Endpoint(callback));
    }

    @Implementation
    protected static void EndpointInterface_Destroy(long ptr, EndpointInterface endpoint) {
        Endpoint ep = NativeHeap.get(ptr);
        if (ep != null) {
            StandIns.rtc.unlink(ep.link);
            NativeHeap.free(ep.videoCall);
            NativeHeap.free(ptr);
        }
    }

    @Implementation
    protected static void EndpointInterface_Init(long ptr, EndpointInterface endpoint, long configPtr, ConfigurationInterface config) {
        NativeHeap.<Endpoint>get(ptr).config = configPtr;
    }

    @Implementation
    protected static String EndpointInterface_GetVersion(long ptr, EndpointInterface endpoint) {
        return "stand-in";
    }

    @Implementation
    protected static long EndpointInterface_GetVideoCallInterface(long ptr, EndpointInterface endpoint) {
        return NativeHeap.<Endpoint>get(ptr).videoCall;
    }

    @Implementation
    protected static void EndpointInterface_ChangeUserApp(long ptr, EndpointInterface endpoint, String user, String token, String app) {
        NativeHeap.<Endpoint>get(ptr).user = user == null ? "" : user;
    }

    /**
     * Enabling registers the user with the configured signal server; it needs both.
     */
    @Implementation
    protected static void EndpointInterface_SetConnectEnable(long ptr, EndpointInterface endpoint, boolean enable) {
        final Endpoint ep = NativeHeap.get(ptr);
        if (!enable) {
            ep.registered = false;
            return;
        }
        if (ep.registered) {
            return;
        }
        String server = ShadowJdrtcConferenceDefinesJNI.configItem(ep.config,
                jdrtc_conference_definesJNI.kConfigKeySignalServerAddress_get());
        if (server.isEmpty() || ep.user.isEmpty()) {
            post(() -> jdrtc_endpointJNI.SwigDirector_EndpointCallback_OnRegisterFailureWithInfo(ep.callback, 400,
                    server.isEmpty() ? "no signal server" : "no user"));
            return;
        }
        if (!StandIns.rtc.register(server, ep.user)) {
            post(() -> jdrtc_endpointJNI.SwigDirector_EndpointCallback_OnRegisterFailureWithInfo(ep.callback, 408, "signal server unreachable"));
            return;
        }
        ep.registered = true;
        post(() -> {
            jdrtc_endpointJNI.SwigDirector_EndpointCallback_OnSignalConnected(ep.callback);
            jdrtc_endpointJNI.SwigDirector_EndpointCallback_OnRegisterSuccess(ep.callback);
        });
    }

    @Implementation
    protected static void EndpointInterface_Logout(long ptr, EndpointInterface endpoint) {
        NativeHeap.<Endpoint>get(ptr).registered = false;
    }

    /**
     * The RTC server gives the conference for the request's sid (the room) and push address; an unregistered
     * endpoint or a request without sid gets an empty id and an error code, as does a refused apply.
     */
    @Implementation
    protected static void EndpointInterface_ApplyConferenceId(long ptr, EndpointInterface endpoint, long reqPtr, ConferenceApplyRequest req) {
        final Endpoint ep = NativeHeap.get(ptr);
        ShadowJdrtcConferenceDefinesJNI.ApplyRequest request = NativeHeap.get(reqPtr);
        String sid = request.sid;
        RtcServerStandIn.Answer answer = !ep.registered ? null : sid == null || sid.isEmpty() ? null
                : StandIns.rtc.apply(server(ep), sid, request.pushUrl);
        boolean ok = answer != null && answer.code == 0;
        final long id = NativeHeap.put(ok ? answer.text : "");
        final long info = NativeHeap.put(ok ? new ShadowJdrtcConferenceDefinesJNI.Info(0, "")
                : answer != null ? new ShadowJdrtcConferenceDefinesJNI.Info(answer.code, answer.text)
                : new ShadowJdrtcConferenceDefinesJNI.Info(ep.registered ? 400 : 401, ep.registered ? "no sid" : "not registered"));
        post(() -> {
            jdrtc_endpointJNI.SwigDirector_EndpointCallback_OnApplyConferenceIdResult(ep.callback, id, info);
            NativeHeap.free(id);
            NativeHeap.free(info);
        });
    }

    private static String server(Endpoint ep) {
        return ShadowJdrtcConferenceDefinesJNI.configItem(ep.config, jdrtc_conference_definesJNI.kConfigKeySignalServerAddress_get());
    }

    @Implementation
    protected static boolean EndpointInterface_IsStartedConference(long ptr, EndpointInterface endpoint) {
        return NativeHeap.<Endpoint>get(ptr).conference != null;
    }

    @Implementation
    protected static void EndpointInterface_ConferenceStart__SWIG_0(long ptr, EndpointInterface endpoint, long idPtr, ConferenceId id,
                                                                    long membersPtr, ConferenceMemberList members, boolean flag) {
        final Endpoint ep = NativeHeap.get(ptr);
        ep.conference = NativeHeap.get(idPtr);
        final long joined = NativeHeap.put(ep.conference);
        post(() -> {
            jdrtc_endpointJNI.SwigDirector_EndpointCallback_OnConferenceJoined(ep.callback, joined);
            NativeHeap.free(joined);
        });
    }

    @Implementation
    protected static void EndpointInterface_ConferenceLeave(long ptr, EndpointInterface endpoint, long idPtr, ConferenceId id) {
        final Endpoint ep = NativeHeap.get(ptr);
        String number = NativeHeap.get(idPtr);
        if (ep.conference == null || !ep.conference.equals(number)) {
            return;
        }
        ep.conference = null;
        StandIns.rtc.leave(server(ep), number);
        final long left = NativeHeap.put(number);
        post(() -> {
            jdrtc_endpointJNI.SwigDirector_EndpointCallback_OnConferenceLeaved(ep.callback, left, 0, "");
            NativeHeap.free(left);
        });
    }

    @Implementation
    protected static void VideoCallInterface_SetVideoMediaCallback(long ptr, VideoCallInterface call, long callbackPtr, VideoMediaCallBackInterface callback) {
        NativeHeap.<VideoCall>get(ptr).callback = callback;
    }

    @Implementation
    protected static void VideoCallInterface_ConferenceVideoCallStart(long ptr, VideoCallInterface call, long idPtr, ConferenceId id,
                                                                      long renderPtr, JdVideoRender render) {
        final VideoCall vc = NativeHeap.get(ptr);
        if (vc.endpoint.conference != null && vc.endpoint.conference.equals(NativeHeap.get(idPtr))) {
            vc.joined = true;
            post(() -> jdrtc_videomediaJNI.SwigDirector_VideoMediaCallBackInterface_OnMediaVideoJoined(vc.callback, 0));
        }
    }

    @Implementation
    protected static void VideoCallInterface_ConferenceVideoCallShare(long ptr, VideoCallInterface call, long idPtr, ConferenceId id, boolean start) {
        final VideoCall vc = NativeHeap.get(ptr);
        if (vc.joined) {
            StandIns.rtc.share(server(vc.endpoint), vc.endpoint.conference, vc.endpoint.user, start);
            vc.sharing = start;
            final int ssrc = start ? nextSsrc.getAndIncrement() : 0;
            post(() -> {
                jdrtc_videomediaJNI.SwigDirector_VideoMediaCallBackInterface_OnMediaVideoMyShare(vc.callback, start, ssrc);
                // the media channel's first report once it is up
                if (start) vc.callback.OnVideoMediaStatus(VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_NetworkRecover, "");
            });
        }
    }

    @Implementation
    protected static void VideoCallInterface_ConferenceVideoCallStop(long ptr, VideoCallInterface call, long idPtr, ConferenceId id) {
        NativeHeap.<VideoCall>get(ptr).joined = false;
        NativeHeap.<VideoCall>get(ptr).sharing = false;
    }
}
