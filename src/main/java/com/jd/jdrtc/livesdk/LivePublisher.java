/*
 * Drives a live-stream publisher on top of a native RTC endpoint, with an RTMP interface as the
 * CDN fallback. Nearly every public method hands its work to one single-threaded scheduled
 * executor and blocks until that job finishes, so the state-chart actions, timeouts and shared
 * fields are touched from one thread. Jobs mostly feed actions into a LivePublisherStateChart,
 * which calls back into StateChartObserver to drive the endpoint, the video media interface or the
 * RTMP interface. Native callbacks enter through Observer, which copies their arguments and queues
 * them as further actions on the same executor. Camera frames flow from a VideoCallHelper through
 * an optional effect, and rendered frames reach an attached view through RenderProxy. Results
 * reach the caller's observers only through posts to the main looper, and two timers push
 * statistics and report events.
 */
package com.jd.jdrtc.livesdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.jdrtc.ConferenceApplyRequest;
import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceInfo;
import com.jd.jdrtc.ConferenceMediaType;
import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.ConferenceMemberList;
import com.jd.jdrtc.ConferenceMode;
import com.jd.jdrtc.ConferenceType;
import com.jd.jdrtc.ConfigurationInterface;
import com.jd.jdrtc.EndpointInterface;
import com.jd.jdrtc.InviteInfo;
import com.jd.jdrtc.JdVideoRender;
import com.jd.jdrtc.JdrtcVideoFrame;
import com.jd.jdrtc.KeyValuePair;
import com.jd.jdrtc.KeyValuePairList;
import com.jd.jdrtc.MediaEvent;
import com.jd.jdrtc.MemberParticipateStatus;
import com.jd.jdrtc.MemberStatusList;
import com.jd.jdrtc.RtmpMediaInterface;
import com.jd.jdrtc.VideoCallHelper;
import com.jd.jdrtc.VideoMediaCallBackInterface;
import com.jd.jdrtc.VideoMediaInterface;
import com.jd.jdrtc.jdrtc_configuration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.NV21Buffer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;

/**
 * Each instance owns its own endpoint, configuration, media interfaces and executor, all built in
 * the constructor and torn down by release; initSdk has to have loaded the native library and
 * stored a Context before the first instance is constructed.
 */
class LivePublisher {
    /**
     * Login outcome callbacks; they are always posted to the main thread, from doLoginSuccess,
     * doLoginFailed or the register timeout.
     */
    public interface LoginObserver {
        void onLoginSuccess();
        void onLoginFailed();
    }

    /**
     * Frame rate shared by every VideoFormat entry, reported as the target fps in sender
     * statistics, and used as the reference rate when server fps is turned into a lost-frame rate.
     */
    public static final int SDK_FPS = 20;

    private static final String LIBRARY_NAME = "jdrtc_video_shared";
    /**
     * Static and set only when initSdk loads the library; initBase, initVideoHelper and
     * getSystemInfo all read it, so it must be non-null when an instance is built or used.
     */
    private static Context context = null;
    /**
     * Only read by initBase, so a change takes effect for instances constructed afterwards.
     */
    private static boolean bEnableDebug = false;

    /**
     * Guards the one-time library load in initSdk; it stays false after a failed load, so a later
     * initSdk call tries again.
     */
    private static boolean isLoadLib = false;

    private final LivePublisherSdk.SdkContext sdkContext;
    private final LivePublisherObserver externalObserver;
    /**
     * Created in the constructor with the audio callback of nativeCallback, and destroyed and set
     * to null in uninitInternal.
     */
    private EndpointInterface epi;
    private LoginObserver loginObserver;
    private final NativeCallback nativeCallback;
    private final LivePublisherStateChart stateChart;
    /**
     * Holds a clone set by doApplySuccess; Observer callbacks compare incoming ids against it to
     * drop events of other conferences, and doConferenceDispose clears it.
     */
    private ConferenceId currentConferenceId;
    private VideoMediaInterface vmi;
    private RtmpMediaInterface rtmpMediaInterface;
    private ConferenceMember localMember;
    private LivePublisherConfigure loginConfigure;
    /**
     * Created together with configure in initBase and cleared in uninitInternal; holds the CDN and
     * H264 degrade flags that steer which path startPublish and loginAndPublish take.
     */
    private DegradeManager mDegradeManager = null;

    private VideoSource videoSource;
    private VideoCallHelper videoHelper;
    /**
     * Having one thread serializes every submitted job, every state-chart action and every
     * scheduled timeout, which is why the plain fields below need no locks; the public methods
     * block on get(), so they must not be called from a job already running here.
     */
    private final ScheduledExecutorService internalExecutor = Executors.newSingleThreadScheduledExecutor();
    private final TimeoutObserver timeoutObserver = new TimeoutObserver();
    /**
     * Starts true, is set false when a login, apply or degrade publish begins, and is set true
     * only at the end of doConferenceDispose; stopPublish waits on it.
     */
    private final AtomicBoolean isConferenceDispose = new AtomicBoolean(true);
    /**
     * Atomic because the capture callbacks read it on camera threads while attachEffectImpl and
     * detachEffectImpl set it from the caller's thread.
     */
    private final AtomicReference<LivePublisherEffect> livePublisherEffect = new AtomicReference<>(null);
    private final RenderProxy renderProxy = new RenderProxy();

    /**
     * Every entry is 1280x720 at SDK_FPS with the "medium" preset; only the bitrate differs, for
     * example HD_LEVEL_1 gives 1400*1000 = 1,400,000 and FULL_HD_LEVEL_3 gives 1,800,000.
     */
    private final Map<LivePublisherSdk.Profile, VideoFormat> mapVideoFormatH264 = new HashMap<
            LivePublisherSdk.Profile, VideoFormat>()
    {
        {
            put(LivePublisherSdk.Profile.HD_LEVEL_1, new VideoFormat(1280, 720, SDK_FPS, "medium", 1400*1000));
            put(LivePublisherSdk.Profile.HD_LEVEL_3, new VideoFormat(1280, 720, SDK_FPS, "medium", 1700*1000));
            put(LivePublisherSdk.Profile.FULL_HD_LEVEL_3, new VideoFormat(1280, 720, SDK_FPS, "medium", 1800 * 1000));
            put(LivePublisherSdk.Profile.AUTO, new VideoFormat(1280, 720, SDK_FPS, "medium", 1700*1000));
        }
    };

    /**
     * Holds the same formats and bitrates as the H264 table, entry for entry.
     */
    private final Map<LivePublisherSdk.Profile, VideoFormat> mapVideoFormatH265 = new HashMap<
            LivePublisherSdk.Profile, VideoFormat>() {
        {                                                                 //宽 高 帧率       编码预设值  码率
            put(LivePublisherSdk.Profile.HD_LEVEL_1, new VideoFormat(1280, 720, SDK_FPS, "medium", 1400 * 1000));
            put(LivePublisherSdk.Profile.HD_LEVEL_3, new VideoFormat(1280, 720, SDK_FPS, "medium", 1700 * 1000));
            put(LivePublisherSdk.Profile.FULL_HD_LEVEL_3, new VideoFormat(1280, 720, SDK_FPS, "medium", 1800 * 1000));
            put(LivePublisherSdk.Profile.AUTO, new VideoFormat(1280, 720, SDK_FPS, "medium", 1700 * 1000));
        }
    };

    /**
     * Pushes a statistics snapshot and bitrate level to the external observer every second once
     * capture has started.
     */
    private final StatisticsTimer statisticsTimer = new StatisticsTimer();
    /**
     * Sends report events every five seconds while a publish is complete.
     */
    private final ReportEventTimer reportEventTimer = new ReportEventTimer();
    private final LivePublisherStatistics statistics = new LivePublisherStatistics();
    /**
     * Keyed by the member's to_string; doNewMember keeps at most one remote stream in it, and
     * apply, degrade publish and dispose all clear it.
     */
    private final Map<String, RtcStream> mapRtcStream = new HashMap<>(2);

    private final Handler mainThreadHandler;

    /**
     * All format lookups (capture size, SetRates, native profile, target bitrate) go through this
     * reference.
     */
    private Map<LivePublisherSdk.Profile, VideoFormat> mapVideoFormat = mapVideoFormatH264;   //更改使用H264还是H265
    private ConfigurationInterface configure = null;
    private boolean isLoginSuccess = false;
    /**
     * Full publish URI including any query; doApply derives liveId from it and doConferenceDispose
     * resets it to empty.
     */
    private String currentLivePublishUri = "";
    private String liveId = "";
    private boolean isReleased = false;
    /**
     * True means texture capture; setCaptureToBuffer stores the inverse of its argument here, and
     * the value only matters when a new VideoCallHelper is created.
     */
    private boolean currentCaptureToTexture = true;
    private boolean currentPublishPortraitMode = true;
    private LivePublisherSdk.Profile currentPublishProfile = LivePublisherSdk.Profile.HD_LEVEL_3;
    private boolean isPublishStarted = false;
    private boolean currentPreviewPortraitMode = true ;
    private LivePublisherSdk.Profile currentPreviewProfile = LivePublisherSdk.Profile.HD_LEVEL_3;
    private boolean isPreviewStarted = false;

    /**
     * Publish parameters stashed by doLogin when loginAndPublish passed them; doLoginSuccess
     * replays them as an APPLY action and clears them, so the publish starts only after
     * registration succeeds.
     */
    private List<Object> lastLoginAndPublishParam = null;
    private boolean isFrontCamera = true;
    private boolean isUserTracker = true;
    /**
     * Set by doLogin so that realLogout still calls the endpoint's Logout when the state chart has
     * not yet reached a logged-in state, and cleared by realLogout.
     */
    private boolean isNeedCallLogout = false;

    /**
     * Taken from the SDK context's EglBase in the constructor and passed to the helper when a
     * video source is created.
     */
    private EglBase.Context eglContext = null;

    /**
     * Double-checked locking on the class keeps the load and the SetAndroidContext call to one
     * success per process; any Throwable, such as a missing native library, is logged and leaves
     * isLoadLib false.
     */
    static void initSdk(Context context) {
        if (!isLoadLib) {
            synchronized (LivePublisher.class) {
                if (!isLoadLib) {
                    try {
                        // The library must be loaded before EndpointInterface.SetAndroidContext,
                        // which calls into it.
                        System.loadLibrary(LIBRARY_NAME);
                        EndpointInterface.SetAndroidContext(context);
                        LivePublisher.context = context;
                        isLoadLib = true;
                        LogUtils.i("load jdrtc sdk library ok");
                    } catch (Throwable th) {
                        LogUtils.i("load jdrtc sdk library error", th);
                    }
                }
            }
        }
    }

    /**
     * Only clears the stored Context; the library stays loaded and isLoadLib stays true, so a
     * later initSdk does not store a new Context.
     */
    static void uninitSdk() {
        context = null;
    }

    static void setEnableDebug(boolean enableDebug) {
        bEnableDebug = enableDebug;
    }

    /**
     * Below API 19 only the single primary directory is available, so it is wrapped in a
     * one-element array and callers can index it the same way.
     */
    static File[] getExternalFilesDirs(Context context, String type) {
        if (Build.VERSION.SDK_INT >= 19) {
            return context.getExternalFilesDirs(type);
        } else {
            return new File[]{context.getExternalFilesDir(type)};
        }
    }

    /**
     * Joins pin and user pin with an underscore: pin "a" and user pin "b" give "a_b", while an
     * empty or null user pin gives "a_".
     */
    static String MakeSid(String pin, String userPin) {
        if (TextUtils.isEmpty(userPin)) {
            return pin + "_";
        } else {
            return pin + "_" + userPin;
        }
    }

    /**
     * The order matters: nativeCallback must exist before EndpointInterface.Create takes its audio
     * callback, and epi must exist before initBase calls Init on it.
     */
    LivePublisher(LivePublisherObserver observer, LivePublisherSdk.SdkContext sdkContext) {
        this.externalObserver = observer;
        this.sdkContext = sdkContext;
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
        // Observer receives the native callbacks through nativeCallback and forwards them onto
        // internalExecutor.
        this.nativeCallback = new NativeCallback(new Observer());
        this.epi = EndpointInterface.Create(this.nativeCallback.getAudioCallback());
        this.epi.SetDebug(true);
        this.stateChart = new LivePublisherStateChart(new StateChartObserver());
        // The EglBase context is fetched here, so the SDK context must already hold an initialized
        // EglBase.
        this.eglContext  = sdkContext.getBaseContext().getEglbase().getEglBaseContext();
        initBase();
    }

    /**
     * Blocks until the LOGIN action has been run on the executor, not until registration finishes;
     * the outcome arrives later through the observer, and any exception from the executor is only
     * printed.
     */
    void login(final LivePublisherConfigure configure, final LoginObserver observer) {
        LogUtils.d("call function: login");
        final List<Object> param = new ArrayList<>();
        param.add(configure);
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Stored on the executor thread so it is in place before any registration
                    // callback can be handled there.
                    loginObserver = observer;
                    stateChart.Run(LivePublisherStateChart.Action.LOGIN, param);
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: login");
    }

    /**
     * Does nothing when liveUri is empty. Builds [configure, publishParam] where publishParam is
     * [uri, profile, portrait, front camera, view], the layout both doLogin and doDegradePublish
     * read.
     */
    void loginAndPublish(final LivePublisherConfigure configure, final String liveUri, final LivePublisherSdk.Profile profile, final boolean portraitMode,
                         final boolean isFrontCamera, final ViewRender renderView, final boolean isCdn)
    {
        LogUtils.d("call function: loginAndPublish");
        if (!SdkUtil.empty(liveUri))
        {
            final List<Object> publishParam = new ArrayList<>();
            publishParam.add(liveUri);
            publishParam.add(profile);
            publishParam.add(portraitMode);
            publishParam.add(isFrontCamera);
            publishParam.add(renderView);
            final List<Object> param = new ArrayList<>();
            param.add(configure);
            param.add(publishParam);
            try {
                internalExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Takes the CDN route when the caller asks for it or when an earlier apply
                        // or server message left the CDN degrade flag set; setting the flag again
                        // and rechecking the H265 configuration happen before the state chart runs
                        // the degrade publish.
                        if (isCdn || mDegradeManager.getDegradeToCdn()) //CDN
                        {
                            mDegradeManager.setDegradeToCdn(true);
                            mDegradeManager.checkH265ConfigChanged();
                            stateChart.Run(LivePublisherStateChart.Action.DEGRADE_PUBLISH, param);
                        }
                        else {
                            // With a two-element param, doLogin stores the publish list and
                            // doLoginSuccess later applies it as an APPLY action.
                            stateChart.Run(LivePublisherStateChart.Action.LOGIN, param);
                        }
                    }
                }).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.d("return function: loginAndPublish");
    }

    /**
     * Always stops the publish first; when the H264 degrade flag is set the endpoint logout is
     * skipped here, and Observer.OnConferenceRemove calls realLogout itself under that same flag.
     */
    void logout() {
        LogUtils.d("call function: logout");
        stopPublish();
        // mDegradeManager is null after release, so logout must not be called again once the
        // instance is released.
        if(!mDegradeManager.getDegradeToH264())
        {
            realLogout();
        }
        LogUtils.d("return function: logout");
    }

    /**
     * Blocks until the endpoint is logged out and the state chart is restarted; also called from
     * Observer.OnConferenceRemove on a native callback thread.
     */
    void realLogout() {
        LogUtils.d("call function: realLogout");
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // The flag lets a login that is still registering be cancelled too, not only
                    // one the chart already counts as logged in.
                    if (stateChart.isLogin() || isNeedCallLogout) {
                        epi.Logout();
                        epi.DoSleep(500);
                        epi.SetConnectEnable(false);
                    }
                    // Clearing the login state here means a later startPublish without login has
                    // no loginConfigure, which doApply and doDegradePublish read.
                    isNeedCallLogout = false;
                    // Passes false for the logged-in flag, the value stopPublish passes as
                    // isLoginSuccess when no login succeeded.
                    stateChart.ReStart(false);
                    isLoginSuccess = false;
                    loginConfigure = null;
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: realLogout");
    }

    /**
     * Requires a prior successful login on the normal route, since doApply reads loginConfigure;
     * an empty liveUri makes the call a no-op after the system info is logged.
     */
    void startPublish(final String liveUri, final LivePublisherSdk.Profile profile, final boolean portraitMode,
                      final boolean isFrontCamera, final ViewRender renderView, final boolean isCdn) {
        LogUtils.d("call function: startPublish");
        // Runs on the caller thread and records the current network type in statistics before
        // publishing.
        getSystemInfo();
        if (!SdkUtil.empty(liveUri)) {
            final List<Object> param = new ArrayList<>();
            param.add(liveUri);
            param.add(profile);
            param.add(portraitMode);
            param.add(isFrontCamera);
            param.add(renderView);
            try {
                internalExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Same routing as loginAndPublish: the CDN path is taken on request or
                        // when a degrade flag is already set.
                        if (isCdn || mDegradeManager.getDegradeToCdn()) {
                            mDegradeManager.setDegradeToCdn(true);
                            mDegradeManager.checkH265ConfigChanged();
                            // Wraps the parameters as [loginConfigure, param] to match what
                            // doDegradePublish reads; if no login stored loginConfigure,
                            // initConfig throws inside its try block and the publish ends with
                            // CONNECT_SERVER.
                            List<Object> degradeParam = new ArrayList<>();
                            degradeParam.add(loginConfigure);
                            degradeParam.add(param);
                            stateChart.Run(LivePublisherStateChart.Action.DEGRADE_PUBLISH, degradeParam);
                        }
                        else{
                            // The list is [uri, profile, portrait, front camera, view], the layout
                            // doApply checks.
                            stateChart.Run(LivePublisherStateChart.Action.APPLY, param);
                        }
                    }
                }).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtils.d("return function: startPublish");
    }

    /**
     * Three steps in order: run HANGUP on the executor, wait on the caller thread until
     * doConferenceDispose marks the conference disposed, then restart the chart keeping the
     * current login state. The wait runs off the executor so the leave and dispose callbacks can
     * still be processed there.
     */
    void stopPublish() {
        LogUtils.d("call function: stopPublish");
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.HANGUP, null);
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns at once when no conference was started since the last dispose, because the flag
        // is then already true.
        while (!isConferenceDispose.get()) {
            Thread.yield();
        }

        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Passing isLoginSuccess keeps a successful login alive, so startPublish can
                    // apply again without logging in.
                    stateChart.ReStart(isLoginSuccess);
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.d("return function: stopPublish");
    }

    /**
     * Ignored while a preview or publish is running. The profile is written to configure before
     * the preview starts on vmi, and capture is started only after the view is attached.
     */
    void startPreview(final LivePublisherSdk.Profile profile, final boolean portraitMode,
                      final boolean isFronCamera, final ViewRender renderView) {
        LogUtils.d("call function: startPreview");
        getSystemInfo();
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor, so this check and the flag update cannot interleave
                    // with doApply or doConferenceDispose.
                    if (isPreviewStarted || isPublishStarted) {
                        return;
                    }
                    currentPreviewProfile = profile;
                    currentPreviewPortraitMode = portraitMode;
                    isPreviewStarted = true;
                    isFrontCamera = isFronCamera;
                    // Builds the helper and video source if missing; because publish is not
                    // running, the source is attached to vmi rather than to the RTMP interface's
                    // video media.
                    initVideoResource(currentCaptureToTexture);
                    setSdkConfigureProfile(currentPreviewProfile, currentPreviewPortraitMode);
                    renderProxy.attachView(renderView);
                    vmi.StartVideoPreview(renderProxy);
                    // Capture size and frame rate come from the profile's VideoFormat; an unmapped
                    // profile leaves capture stopped.
                    startVideoCapture(currentPreviewProfile, currentPreviewPortraitMode);
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: startPreview");
    }

    /**
     * Disposes the helper and clears the source even when the guard inside internalStopPreview
     * skips the preview reset, so the next initVideoResource builds both anew.
     */
    void stopPreview() {
        LogUtils.d("call function: stopPreview");
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    internalStopPreview();
                    // Disposing the helper here means the next preview or publish picks up the
                    // current captureToTexture value.
                    if (videoHelper != null) {
                        videoHelper.dispose();
                        videoHelper = null;
                    }
                    videoSource = null;
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: stopPreview");
    }

    /**
     * Takes effect on the next captured frame or camera event, with no executor hop.
     */
    void attachEffectImpl(LivePublisherEffect effect) {
        LogUtils.d("call function: attachEffectImpl");
        livePublisherEffect.set(effect);
        LogUtils.d("return function: attachEffectImpl");
    }

    void detachEffectImpl() {
        LogUtils.d("call function: detachEffectImpl");
        livePublisherEffect.set(null);
        LogUtils.d("return function: detachEffectImpl");
    }

    /**
     * The network type is mapped to a number by doReconnectSignal: WiFi 1, unknown 0, anything
     * else 2.
     */
    void reconnectNetwork(final LivePublisherSdk.NetWorkType networkType) {
        LogUtils.d("call function: reconnectNetwork");
        final List<Object> param = new ArrayList<>();
        param.add(networkType);
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.RECONNECT, param);
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: ReconnectSignal");
    }

    /**
     * The resulting camera side is learned later in onCameraOpening, which updates isFrontCamera.
     */
    void switchCamera() {
        LogUtils.d("call function: switchCamera");
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.SWITCH_CAMERA, null);
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: switchCamera");
    }

    /**
     * Read without the executor; it is written by doApply, doDegradePublish, startPreview and the
     * camera-opening callback.
     */
    boolean isFrontCamera() {
        return isFrontCamera;
    }

    /**
     * Runs the MUTE action with [muted]; doMute applies it to the current conference and local
     * member.
     */
    void mute(boolean muted) {
        LogUtils.d("call function: Mute");
        final List<Object> param = new ArrayList<>();
        param.add(muted);
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.MUTE, param);
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: Mute");
    }

    /**
     * A missing video helper makes the request a no-op in doControlLight.
     */
    void controlLight(boolean light) {
        LogUtils.d("call function: controlLight");
        final List<Object> param = new ArrayList<>();
        param.add(light);
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.CONTROL_LIGHT, param);
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: controlLight");
    }

    /**
     * Applies only when a video source and vmi exist; for HD_LEVEL_1 both vmi and the RTMP
     * interface's video media get 1,400,000 at SDK_FPS. Capture resolution and the native profile
     * are left unchanged.
     */
    void selectProfile(final LivePublisherSdk.Profile profile) {
        LogUtils.d("call function: selectProfile");
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Without a source there is no running capture to retune, so the profile is
                    // not even stored.
                    if (videoSource == null || vmi == null) {
                        return;
                    }
                    VideoFormat videoFormat = mapVideoFormat.get(profile);
                    if (videoFormat != null) {
                        currentPublishProfile = profile;
                        vmi.SetRates(videoFormat.bitrate, videoFormat.fps);
                        // Both paths are set because publish may be running over either the
                        // endpoint or RTMP.
                        rtmpMediaInterface.GetVmi().SetRates(videoFormat.bitrate, videoFormat.fps);
                    }
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: selectProfile");
    }

    //后台控制
    void doBackground(final boolean isBackground) {
        // Backgrounding stops camera capture; during a publish it also mutes, and returning to the
        // foreground restarts capture with the matching profile and unmutes. When a publish
        // started on top of a kept preview, both flags are true and only the preview branch runs,
        // so no mute is sent.
        LogUtils.d("call function: doBackground");
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // Preview is checked before publish, so preview settings win when both flags
                    // are set.
                    if (!isBackground) {
                        if (isPreviewStarted) {
                            startVideoCapture(currentPreviewProfile, currentPreviewPortraitMode);
                        } else if (isPublishStarted) {
                            startVideoCapture(currentPublishProfile, currentPublishPortraitMode);
                            List<Object> param = new ArrayList<>();
                            param.add(false);
                            stateChart.Run(LivePublisherStateChart.Action.MUTE, param);
                        }
                    } else {
                        // Only capture stops; the preview view and the conference stay in place.
                        if (isPreviewStarted) {
                            stopVideoCapture();
                        } else if (isPublishStarted) {
                            stopVideoCapture();
                            List<Object> param = new ArrayList<>();
                            param.add(true);
                            stateChart.Run(LivePublisherStateChart.Action.MUTE, param);
                        }
                    }
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: doBackground");
    }

    /**
     * Order matters: logout ends the publish and session, stopPreview frees the camera, and only
     * then uninitInternal destroys the native objects; a second release does not repeat the
     * teardown because uninitInternal checks isReleased.
     */
    void release() {
        LogUtils.d("call function: release");
        logout();
        stopPreview();
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    uninitInternal();
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: release");
    }

    /**
     * The clone is made on the executor so it never mixes fields from a half-applied update;
     * returns null if the job fails.
     */
    public LivePublisherStatistics getStatistics()
    {
        LogUtils.d("call function: getStatistics");
        LivePublisherStatistics out = null;
        try {
            out = internalExecutor
                    .submit(new Callable<LivePublisherStatistics>() {
                        @Override
                        public LivePublisherStatistics call() throws Exception
                        {
                            return statistics.clone();
                        }
                    })
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: getStatistics");
        return out;
    }

    /**
     * Preview settings win, then publish settings, and portrait is assumed when neither is
     * running.
     */
    public boolean getPortraitMode()
    {
        if (isPreviewStarted) {
            return currentPreviewPortraitMode;
        } else if (isPublishStarted) {
            return currentPublishPortraitMode;
        } else {
            return true;
        }
    }

    /**
     * The value is only read when a new VideoCallHelper is built, so it has no effect on a helper
     * that already exists.
     */
    public void setCaptureToBuffer(boolean captureToBuffer) {
        LogUtils.d("call function: setCaptureToBuffer");
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    currentCaptureToTexture = !captureToBuffer;
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: setCaptureToBuffer");
    }

    public boolean IsCaptureToBuffer() {
        return !currentCaptureToTexture;
    }

    /**
     * Updates configure immediately when it exists; the stored flag is also what initBase reads,
     * which only runs in the constructor.
     */
    public void setUseTracker(boolean isUseTracker) {
        LogUtils.d("call function: setUseTracker :" + isUseTracker);
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    isUserTracker = isUseTracker;
                    // configure is null after release, in which case only the flag changes.
                    if (configure!=null) {
                        if(isUseTracker) {
                            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyTrackerUrl(), "https://tracker.example/locate");
                            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyTrackerProductType(), "and_live");
                        }
                        else{
                            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyTrackerUrl(), "");
                            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyTrackerProductType(), "");
                        }
                    }
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: setUseTracker");
    }

    public boolean IsUseTracker() {
        return isUserTracker;
    }

    /**
     * Adds the endpoint's own version when epi exists, and "(internal:unknown)" after release.
     */
    public String getSdkVersion() {
        String version = "livesdk_v.";
        if (epi != null) {
            version += "(internal:" + epi.GetVersion() + ")";
        } else {
            version += "(internal:unknown)";
        }
        return version;
    }

    /**
     * Records the user's wish; whether H265 is actually used is decided by DegradeManager together
     * with the blacklist and degrade flags.
     */
    public void setUseH265(final boolean isUseH265) {
        LogUtils.d("call function: setUseH265");
        try {
            internalExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    mDegradeManager.setUserEnableH265(isUseH265);
                }
            }).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d("return function: setUseH265");
    }

    /**
     * Reads the effective state from DegradeManager, so it may be false even after
     * setUseH265(true); after release mDegradeManager is null.
     */
    public boolean IsUseH265() {
        return mDegradeManager.getH265Enable();
    }

    /**
     * Runs its body once per instance, when configure is still null. Configuration items are all
     * written before epi.Init, vmi.Init and rtmpMediaInterface.Init receive the same configure
     * object.
     */
    private void initBase() {
        if (configure == null) {
            configure = ConfigurationInterface.Create();
            mDegradeManager = new DegradeManager(configure);
            // Uses the first external files directory and creates a "livesdk" folder for the log
            // file and crash dumps.
            File f = getExternalFilesDirs(context, "livesdk")[0];
            f.mkdirs();
            File logFile = new File(f.getAbsolutePath() + "/im-av-rtc-live.log");

            try {
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Fixed audio and transport defaults; doApply and doDegradePublish later overwrite the
            // codec name, rate and channel count for their own route.
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyClientType(), "android");
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioSampleRate(), "48000");
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioPacSize(), "1920");
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioCodecChannels(), "2");
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioCodecRate(), "24000");
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaPlayoutDeviceIndex(), "0");
            configure.SetConfigItem(jdrtc_configuration.getKConfigDisableLogEncypt(), "false");
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaDisableFEC(), "true");
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaEnableEncrypt(), "true");
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyClientVer(), "");
            // Keeps the endpoint from registering on Init; registration only begins when doLogin
            // enables connecting.
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyDisableAutoRegisterWhenEndpointInit(), "true");
            if(isUserTracker) {
                configure.SetConfigItem(jdrtc_configuration.getKConfigKeyTrackerUrl(), "https://tracker.example/locate");
                configure.SetConfigItem(jdrtc_configuration.getKConfigKeyTrackerProductType(), "and_live");
            }
            if (bEnableDebug) {
                configure.SetConfigItem(jdrtc_configuration.getKConfigKeyEnableLogToDebugConsole(), "true");
            }
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyCrashDumpPath(), f.getAbsolutePath());
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyLogPath(), logFile.getAbsolutePath());
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyVideoMediaLogPath(), logFile.getAbsolutePath());

            LogUtils.d("dump path: " + configure.GetConfigItem(jdrtc_configuration.getKConfigKeyCrashDumpPath()));
            LogUtils.d("log path: " + logFile.getAbsolutePath());

            // Init must follow the configuration writes above because it receives the configure
            // object that holds them.
            this.epi.Init(this.configure);

            Logging.setSDKLogEnable(true);

            // vmi is created and initialized before it is attached to the endpoint's video call
            // interface.
            this.vmi = VideoMediaInterface.Create();
            this.vmi.SetAndroidContext(context);
            this.vmi.Init(this.configure);

            // The same video callback is given to the endpoint's video call interface here and to
            // the RTMP interface below, so both routes report through Observer.
            this.epi.GetVideoCallInterface().SetVideoMediaCallback(this.nativeCallback.getVideoCallback());
            this.epi.GetVideoCallInterface().SetVideoCallMedia(vmi);
            this.epi.GetVideoCallInterface().SetAndroidContext(context);

            // The RTMP interface shares configure, so codec settings written for the degrade route
            // are visible to it.
            this.rtmpMediaInterface = RtmpMediaInterface.Create();
            this.rtmpMediaInterface.SetAndroidContext(context);
            this.rtmpMediaInterface.Init(configure);
            this.rtmpMediaInterface.SetVideoMediaCallback(this.nativeCallback.getVideoCallback());

            LogUtils.d("Current SDK Version Code is:  2021123077");
            LogUtils.d("Current SDK Version Name is:  ");
        }
    }

    /**
     * Returns without effect after release, when configure is null; otherwise points the endpoint
     * at the signal server and sets the user identity.
     */
    private void initConfig(LivePublisherConfigure conf) {
        if (this.configure == null) {
            return;
        }
        String signalHost = conf.getIp();
        String signalPort = conf.getPort();
        String signalTls = conf.isTls() ? "true" : "false";

        // The same sid is used as the user pin, for ChangeUserApp and for the local member, so all
        // three match.
        String sid = MakeSid(conf.getPin(), conf.getUserPin());

        this.configure.SetConfigItem(jdrtc_configuration.getKConfigKeySignalServerAddress(), signalHost);
        this.configure.SetConfigItem(jdrtc_configuration.getKConfigKeySignalServerPort(), signalPort);
        this.configure.SetConfigItem(jdrtc_configuration.getKConfigKeySignalTls(), signalTls);
        this.configure.SetConfigItem(jdrtc_configuration.getKConfigKeyUserPin(), sid);
        // Token and app are passed straight to the endpoint.
        this.epi.ChangeUserApp(sid, conf.getToken(), conf.getApp());

        // The local member is what doMute and the conference state sync refer to.
        setLocalMember(new ConferenceMember(sid, conf.getApp()));
    }

    /**
     * Stores a clone so later changes to the caller's object do not leak into the stored member.
     */
    private void setLocalMember(ConferenceMember member) {
        this.localMember = SdkUtil.clone(member);
    }

    private void setCurrentConferenceId(ConferenceId id) {
        this.currentConferenceId = SdkUtil.clone(id);
    }

    /**
     * The texture flag is only applied when a helper is created; an existing helper keeps its mode
     * until disposed.
     */
    private void initVideoHelper(boolean useTexture) {
        if (this.videoHelper == null) {
            this.videoHelper = new VideoCallHelper(context, useTexture);
            this.videoHelper.SetObserver(new VideoCallHelperObserver());
        }
    }

    /**
     * Creates the video source once and binds its native source to the media interface that will
     * send it; later calls only log the camera device.
     */
    private void initVideoResource(boolean useTexture) {
        initVideoHelper(useTexture);
        if (this.videoSource == null) {
            if (!this.isFrontCamera) {
                this.videoHelper.SwitchCamera(null);  //默认是前置的
            }
            // 降级推流时使用 RTMP 的视频接口
            VideoMediaInterface usedVmi = this.vmi;
            if (this.stateChart.isDegrade()) {
                usedVmi = this.rtmpMediaInterface.GetVmi();
            }
            // The VR-source flag is read from LivePublisherConfigure at creation time.
            this.videoSource = this.videoHelper.CreateSource(usedVmi, this.eglContext, this.sdkContext.getBaseContext().getEglbase(), LivePublisherConfigure.isUseVRSource());
            usedVmi.SetAndroidVideoSource(this.videoSource.getNativeSource());
        }
        LogUtils.d("LivePublisher: camera device " + this.videoHelper.getCurrentCameraDevice());
    }

    /**
     * Routes the end through the state chart, which reaches doNotifyEnd; it must be called on the
     * executor like every other Run.
     */
    private void notifyEnd(LivePublisherSdk.Error code) {
        final List<Object> param = new ArrayList<>();
        param.add(code);
        this.stateChart.Run(LivePublisherStateChart.Action.NOTIFY_END, param);
    }

    /**
     * The state chart runs DEGRADE_PUBLISH_TO_H264_START with [code]; called from the last job
     * Observer.OnConferenceRemove queues.
     */
    private void notifyDegradePublishToH264(LivePublisherSdk.Error code) {
        final List<Object> param = new ArrayList<>();
        param.add(code);
        this.stateChart.Run(LivePublisherStateChart.Action.DEGRADE_PUBLISH_TO_H264_START, param);
    }

    /**
     * An unmapped profile skips the native profile but the portrait flag is still written as
     * "true" or "false".
     */
    private void setSdkConfigureProfile(LivePublisherSdk.Profile profile, boolean portraitMode) {
        VideoFormat videoFormat = this.mapVideoFormat.get(profile);
        if (videoFormat != null) {
            this.configure.SetConfigItem(jdrtc_configuration.getKConfigVideoDemoLowResolution(), videoFormat.nativeProfile);
        }
        this.configure.SetConfigItem(jdrtc_configuration.getKConfigVideoPortraitMode(), portraitMode ? "true" : "false");
    }

    /**
     * Records the capture size in statistics before starting, so the first statistics tick already
     * shows it; does nothing without a helper or for an unmapped profile.
     */
    private void startVideoCapture(LivePublisherSdk.Profile profile, boolean portraitMode) {
        if (this.videoHelper != null) {
            VideoFormat videoFormat = this.mapVideoFormat.get(profile);
            if (videoFormat != null) {
                this.statistics.setCaptureWidth(videoFormat.width);
                this.statistics.setCaptureHeight(videoFormat.height);
                this.videoHelper.StartSourceSend(videoFormat.width, videoFormat.height, videoFormat.fps);
            }
        }
    }

    private void stopVideoCapture(){
        if(this.videoHelper != null){
            this.videoHelper.StopSourceSend();
        }
    }

    /**
     * Runs when a preview is active, or when nothing is publishing so an idle stop still resets;
     * it is skipped during a publish without preview so the publish keeps its capture and view.
     */
    private void internalStopPreview() {
        // Preview profile and orientation reset to HD_LEVEL_3 and portrait, the same defaults the
        // fields start with.
        if (isPreviewStarted || !isPublishStarted) {
            isPreviewStarted = false;
            currentPreviewProfile = LivePublisherSdk.Profile.HD_LEVEL_3;
            currentPreviewPortraitMode = true;
            // Must come before stopping capture, so vmi leaves its current video conference while
            // capture is still running.
            vmi.LeaveCurrentVideoConference();
            stopVideoCapture();
            renderProxy.detachView();
        }
    }

    /**
     * Runs once because isReleased is set first. The endpoint's video call media is unset before
     * the endpoint is destroyed, and vmi is destroyed only after that, so the endpoint no longer
     * refers to vmi.
     */
    private void uninitInternal() {
        if (this.isReleased) {
            return;
        }
        this.isReleased = true;
        LogUtils.i("uninitInternal begin");
        if (this.configure != null) {
            LogUtils.i("release conf begin");
            this.configure = null;
            LogUtils.i("release conf end");
        }

        this.mDegradeManager = null;

        // epi is destroyed before vmi and the RTMP interface.
        if (this.epi != null) {
            LogUtils.i("release epi begin");
            this.epi.GetVideoCallInterface().SetVideoCallMedia(null);
            EndpointInterface.Destroy(this.epi);
            this.epi = null;
            LogUtils.i("release epi end");
        }

        if (this.vmi != null) {
            LogUtils.i("release vmi begin");
            VideoMediaInterface.Destroy(this.vmi);
            this.vmi = null;
            LogUtils.i("release vmi end");
        }

        if(this.rtmpMediaInterface != null) {
            LogUtils.i("release rtmpMediaInterface begin");
            RtmpMediaInterface.Destroy(this.rtmpMediaInterface);
            rtmpMediaInterface = null;
            LogUtils.i("release rtmpMediaInterface end");
        }

        // After this the instance cannot publish again; only the static library state survives.
        this.currentConferenceId = null;
        this.localMember = null;
        this.eglContext = null;
    }

    /**
     * Network type is stored only when the network is available, so an offline check leaves the
     * previous value in statistics.
     */
    private void getSystemInfo(){
        LogUtils.i("device info: " + SystemUtils.getDeviceBrand() + "@" +
                SystemUtils.getSystemModel() + "@" + SystemUtils.getSystemVersion());
        boolean isNetAvailable = NetCheckUtils.checkNetwork(context);
        if(isNetAvailable)
        {
            statistics.setNetworkType(NetCheckUtils.getNetWorkStatus(context));
        }
        LogUtils.i("network info: " +
                (isNetAvailable ? "available" : "unavailable") + "@" +
                (isNetAvailable ? statistics.getNetworkType() : "null"));
    }

    /**
     * These callbacks come from the helper's camera threads, not from internalExecutor, so they
     * only touch the atomic effect reference, timers, logging and main-thread posts.
     */
    class VideoCallHelperObserver implements VideoCallHelper.Observer {
        @Override
        public void onCapturerStarted(boolean success) {
            LogUtils.d("onCapturerStarted:" + success);
            // The statistics timer starts even when the capture start failed; only the effect
            // notification depends on success.
            statisticsTimer.startTimer();
            if (success) {
                LivePublisherEffect effect = livePublisherEffect.get();
                if (effect != null) {
                    effect.onCapturerStarted();
                }
            }
        }

        @Override
        public void onCapturerStopped() {
            LogUtils.d("onCapturerStopped");
            statisticsTimer.stopTimer();
            LivePublisherEffect effect = livePublisherEffect.get();
            if (effect != null) {
                effect.onCapturerStopped();
            }
        }

        /**
         * With an effect attached, this method does not sink the frame itself; the effect receives
         * the same internal observer and is the only one that can pass the frame on.
         */
        @Override
        public void onByteBufferFrameCaptured(byte[] data, int width, int height, int rot, long timestamp,
                                              VideoCallHelper.VideoTrackSourceObserver internal, NV21Buffer buffer)
        {
            LivePublisherEffect effect = livePublisherEffect.get();
            if (effect != null) {
                effect.onByteBufferFrameCaptured(data, width, height, rot, timestamp, internal, buffer);
            } else {
                internal.sinkByteBuffer(data, width, height, rot, timestamp, buffer);
            }
        }

        @Override     //根内部的回调参数一致；
        public void onTextureFrameCaptured(int texture, int width, int height, float[] matrix, int rot, long timestamp,
                                           VideoCallHelper.VideoTrackSourceObserver internal)
        {
            // Same rule as for byte buffers: an attached effect receives the texture and the
            // internal sink instead of the frame being sunk here.
            LivePublisherEffect effect = livePublisherEffect.get();
            if (effect != null) {
                effect.onTextureFrameCaptured(texture, width, height, matrix, rot, timestamp, internal);
            } else {
                internal.sinkTexture(texture, width, height, matrix, rot, timestamp);
            }
        }

        /**
         * Forwarded to the external observer on the main thread as MEDIA_VIDEO_CAMERA_ERROR;
         * capture state is not changed here.
         */
        @Override
        public void onCameraError(String error) {
            LogUtils.e("LivePublish: Current is " + (isFrontCamera ? "Front" : "Back") + " Camera error happened.");
            LogUtils.e("onCameraError reason: " + error);
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.MEDIA_VIDEO_CAMERA_ERROR);
                    }
                });
            }
        }

        @Override
        public void onCameraDisconnected() {}

        /**
         * The only place that learns the real camera side after a switch, since switchCamera does
         * not update the flag itself.
         */
        @Override
        public void onCameraOpening(String cameraName) {
            isFrontCamera = videoHelper.isFrontCamera(cameraName);
            LogUtils.d("LivePublish: Current is " + (isFrontCamera ? "Front" : "Back") + " Camera");
        }

        @Override
        public void onFirstFrameAvailable() {
            LivePublisherEffect effect = livePublisherEffect.get();
            if (effect != null) {
                effect.onFirstFrameAvailable();
            }
        }

        @Override
        public void onCameraFreezed(String error) {}

        @Override
        public void onCameraClosed() {
            LivePublisherEffect effect = livePublisherEffect.get();
            if (effect != null) {
                effect.onCameraClosed();
            }
        }
    }

    /**
     * Every method runs inside stateChart.Run on internalExecutor, and several chain further
     * actions by calling Run again; param is the list built by the caller or by Observer.
     */
    protected class StateChartObserver implements LivePublisherStateChart.Observer {
        @Override
        public void doLogin(List<Object> param) {
            LogUtils.d("StateChartObserver.doLogin");
            isConferenceDispose.set(false);
            // A first element that is not a configuration makes the login a no-op, with the
            // dispose flag already cleared.
            if (!(param.get(0) instanceof LivePublisherConfigure)) {
                return;
            }
            LivePublisherConfigure conf = (LivePublisherConfigure) param.get(0);
            try {
                // The optional second element is the publish list from loginAndPublish; a plain
                // login passes one element.
                if (param.size() > 1) {
                    lastLoginAndPublishParam = (List<Object>) param.get(1);  //注意有些place不需要传参；
                }
            } catch (Exception ignored) {

            }
            // Set before connecting, so a logout during registration still calls the endpoint's
            // Logout.
            isNeedCallLogout = true;
            loginConfigure = conf;
            initConfig(conf);
            statistics.setSenderStreamAudioCodec("opus");
            epi.SetConnectEnable(true);    //需要等到值设置好后才能去连接
            // If registration has not succeeded within the register timeout, the timeout task ends
            // the login with CONNECT_SERVER.
            timeoutObserver.startCheckRegisterTimeout();
        }

        /**
         * Cancels the register timeout before notifying, so a success right at the deadline does
         * not also report failure.
         */
        @Override
        public void doLoginSuccess(List<Object> param) {
            LogUtils.d("StateChartObserver.doLoginSuccess");
            isLoginSuccess = true;
            timeoutObserver.stopCheckRegisterTimeout(true);
            if (loginObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginObserver.onLoginSuccess();
                    }
                });
            }
            // Replays the publish stored by doLogin as an APPLY action and clears it, so a later
            // relogin does not publish again.
            if (lastLoginAndPublishParam != null) {
                stateChart.Run(LivePublisherStateChart.Action.APPLY, lastLoginAndPublishParam);
                lastLoginAndPublishParam = null;
            }
        }

        /**
         * Reports the signal recovery and then lets the chart handle NETWORK_RECOVER.
         */
        @Override
        public void doReLoginSuccess(List<Object> param) {
            LogUtils.d("StateChartObserver.doReLoginSuccess");
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.NETWORK_SIGNAL_RECOVER);
                    }
                });
            }
            stateChart.Run(LivePublisherStateChart.Action.NETWORK_RECOVER, null);
        }

        /**
         * Expects [Integer code, String text] as built by OnRegisterFailureWithInfo; any other
         * shape is ignored.
         */
        @Override
        public void doLoginFailed(List<Object> param) {
            LogUtils.w("StateChartObserver.doLoginFailed");
            if (param.size() < 2 || !(param.get(0) instanceof Integer) || !(param.get(1) instanceof String)) {
                return;
            }
            Integer errorCode = (Integer) param.get(0);
            isLoginSuccess = false;
            // Only for these two codes is connecting turned off; for other codes the endpoint's
            // connect setting is left on.
            if (errorCode == 401 || errorCode == 400) {
                epi.SetConnectEnable(false);
            }
            if (loginObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginObserver.onLoginFailed();
                    }
                });
            }
            // Ends through the state chart with CONNECT_SERVER after the login observer has been
            // told.
            notifyEnd(LivePublisherSdk.Error.CONNECT_SERVER);
        }

        /**
         * Validates [uri, profile, portrait, front camera, view?], reconciles with a running
         * preview, fills statistics and sends the conference apply request; the view element is
         * optional.
         */
        @Override
        public void doApply(List<Object> param) {
            LogUtils.d("StateChartObserver.doApply");
            isConferenceDispose.set(false);
            // A bad list returns with the dispose flag already false.
            if (param == null || param.size() < 4 ||
                    !(param.get(0) instanceof String) ||
                    !(param.get(1) instanceof LivePublisherSdk.Profile) ||
                    !(param.get(2) instanceof Boolean) ||
                    !(param.get(3) instanceof Boolean))
            {
                LogUtils.e("StateChartObserver.doApply param error");
                return;
            }
            final String liveUri = (String) param.get(0);
            LivePublisherSdk.Profile profile = (LivePublisherSdk.Profile) param.get(1);
            boolean portraitMode = (Boolean) param.get(2);
            boolean isFrontCamera = (Boolean) param.get(3);

            currentPublishProfile = profile;
            currentLivePublishUri = liveUri;
            currentPublishPortraitMode = portraitMode;
            // A preview with the same profile and orientation is kept, so its capture and source
            // carry over into the publish; a mismatch stops the preview first.
            if (isPreviewStarted) {
                if (currentPublishProfile != currentPreviewProfile || currentPublishPortraitMode != currentPreviewPortraitMode) {
                    //停止之前预览
                    internalStopPreview();
                }
            } else{
                // Without a preview the publish profile is written to configure here, while a kept
                // preview already wrote the same values.
                setSdkConfigureProfile(currentPublishProfile, currentPublishPortraitMode);
            }
            isPublishStarted = true;
            LivePublisher.this.isFrontCamera = isFrontCamera;
            if (param.size() >= 5 && param.get(4) instanceof ViewRender) {
                ViewRender viewRender = (ViewRender) param.get(4);
                renderProxy.attachView(viewRender);
            }
            // Any stream from a previous publish is forgotten before the new conference starts.
            mapRtcStream.clear();

            String sid = MakeSid(loginConfigure.getPin(), loginConfigure.getUserPin());
            // Strips the query, then takes the last path segment: "a/b/live1?k=v" gives path
            // "a/b/live1" and liveId "live1".
            String uriPath = currentLivePublishUri.indexOf("?") > -1 ? currentLivePublishUri.substring(0, currentLivePublishUri.indexOf("?")) : currentLivePublishUri;
            // liveId becomes the sid of the apply request.
            liveId = uriPath.substring(uriPath.lastIndexOf("/") + 1);
            statistics.setStreamUrl(liveUri);
            // Stream id is app and sid joined by "@".
            statistics.setStreamId(loginConfigure.getApp() + "@" + sid);

            // Requests an immediate, secret, multi-party video conference whose push URL is the
            // full publish URI.
            ConferenceApplyRequest req = new ConferenceApplyRequest();
            req.setTopic("live_publish");
            req.setConference_type(ConferenceType.kConferenceMulti);
            req.setRemind(0);
            req.setPstn(0);
            req.setSid(liveId);
            req.setIs_secret_conference(true);
            req.setMode(ConferenceMode.kImmediateConference);
            req.setMedia_type(ConferenceMediaType.kVideoConference);
            req.setLocked((short) 0);
            req.setPush_url(currentLivePublishUri);

            // Restores opus, 24000 and 2 channels, which the degrade path may have replaced with
            // its aac settings.
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioCodecName(), "opus");
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioCodecRate(), "24000");
            configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioCodecChannels(), "2");
            epi.ApplyConferenceId(req);
        }

        /**
         * Publishes over RTMP instead of the conference: validates the same publish layout as
         * doApply, tears down any preview completely, starts capture and the RTMP publish, then
         * completes.
         */
        @Override
        public void doDegradePublish(List<Object> param) {
            LogUtils.d("StateChartObserver.doDegradePublish");
            // Cleared before validation, so a bad list returns with the flag already false.
            isConferenceDispose.set(false);
            statistics.setSenderStreamAudioCodec("aac");
            try {
                // Expects [configure, publishParam] with publishParam laid out as in doApply. Any
                // cast or other failure ends the publish with CONNECT_SERVER.
                LivePublisherConfigure conf = (LivePublisherConfigure) param.get(0);
                List<Object> publishParam = (List<Object>) param.get(1);
                if (publishParam == null || publishParam.size() < 4 ||
                        !(publishParam.get(0) instanceof String) ||
                        !(publishParam.get(1) instanceof LivePublisherSdk.Profile) ||
                        !(publishParam.get(2) instanceof Boolean) ||
                        !(publishParam.get(3) instanceof Boolean)) {
                    LogUtils.e("StateChartObserver.doDegradePublish param error");
                    return;
                }
                // initConfig with a null configuration throws here and is caught below.
                loginConfigure = conf;
                initConfig(conf);
            final String liveUri = (String) publishParam.get(0);
            LivePublisherSdk.Profile profile = (LivePublisherSdk.Profile) publishParam.get(1);
            boolean portraitMode = (Boolean) publishParam.get(2);
            boolean isFrontCamera = (Boolean) publishParam.get(3);

            currentPublishProfile = profile;
            currentLivePublishUri = liveUri;
            currentPublishPortraitMode = portraitMode;

            //视频
            if (isPreviewStarted) {
                // Unlike doApply, the preview is always torn down and its helper and source
                // discarded, so initVideoResource builds a new source that is bound to the RTMP
                // interface's video media when the chart reports degrade.
                internalStopPreview();
                if (videoHelper != null) {
                    videoHelper.dispose();
                    videoHelper = null;
                }
                videoSource = null;
            } else {
                setSdkConfigureProfile(currentPublishProfile, currentPublishPortraitMode);
            }
            isPublishStarted = true;
            LivePublisher.this.isFrontCamera = isFrontCamera;
            if (publishParam.size() >= 5 && publishParam.get(4) instanceof ViewRender) {
                ViewRender viewRender = (ViewRender) publishParam.get(4);
                renderProxy.attachView(viewRender);
            }
            mapRtcStream.clear();

            String sid = MakeSid(loginConfigure.getPin(), loginConfigure.getUserPin());
            statistics.setStreamUrl(liveUri);
            statistics.setStreamId(loginConfigure.getApp() + "@" + sid);
            // The room id is fixed to "CDN" because no conference id exists on this route.
            statistics.setRoomId("CDN");

                // Capture starts before the RTMP publish so frames are flowing when StartPublish
                // runs.
                initVideoResource(currentCaptureToTexture);
                startVideoCapture(currentPublishProfile, currentPublishPortraitMode);

                // Cleared once the degrade publish is under way, so the next start takes the
                // normal route unless something sets the flag again.
                mDegradeManager.setDegradeToCdn(false);

                // aac, 30000 and one channel are written before StartPublish, which reads them
                // from the shared configure.
                configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioCodecName(), "aac");
                configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioCodecRate(), "30000");
                configure.SetConfigItem(jdrtc_configuration.getKConfigKeyMediaAudioCodecChannels(), "1");

                // renderProxy receives the outgoing frames for the local view.
                rtmpMediaInterface.StartPublish(liveUri, renderProxy);
                stateChart.Run(LivePublisherStateChart.Action.COMPLETE, null);
            } catch (Exception e) {
                notifyEnd(LivePublisherSdk.Error.CONNECT_SERVER);
            }
        }

        /**
         * Expects [ConferenceId, code, description] from OnApplyConferenceIdResult; stores a clone
         * of the id, reports the room number and runs JOIN.
         */
        @Override
        public void doApplySuccess(List<Object> param) {
            LogUtils.d("StateChartObserver.doInviterApplySuccess");
            // A missing or wrong first element leaves the chart where it is.
            if (!(param.get(0) instanceof ConferenceId)) {
                LogUtils.w("StateChartObserver.doInviterApplySuccess param error");
                return;
            }
            ConferenceId id = (ConferenceId) param.get(0);
            setCurrentConferenceId(id);
            // Room id in statistics comes from the conference number.
            statistics.setRoomId(currentConferenceId.conference_number());
            LogUtils.d("apply conference success id=" + SdkUtil.safeToString(currentConferenceId));
            stateChart.Run(LivePublisherStateChart.Action.JOIN, null);
        }

        /**
         * Reads the code and description from the same list as doApplySuccess; a cast failure
         * skips the degrade check and ends with APPLY_ROOM.
         */
        @Override
        public void doApplyFailed(List<Object> param) {
            try {
                // Index 0 is the conference id, which is empty on failure.
                int errorCode = (int) param.get(1);
                String errorDesc = (String) param.get(2);
                LogUtils.w("StateChartObserver.doInviterApplyFailed: " + errorCode + "(" + errorDesc + ")");

                // Code 421 asks for a degraded publish instead of a plain apply failure; the next
                // start goes over the CDN (RTMP), as after a server degrade.
                if (errorCode == 421) {//降级推流
                    mDegradeManager.setDegradeToCdn(true);
                    notifyEnd(LivePublisherSdk.Error.DEGRADE_PUBLISH);
                    return;
                }
            } catch (Exception ignored) {
                LogUtils.w("StateChartObserver.doInviterApplyFailed:");
            }
            notifyEnd(LivePublisherSdk.Error.APPLY_ROOM);
        }

        /**
         * Any invitation while idle is rejected outright.
         */
        @Override
        public void doReceiveInviting(List<Object> param) {
            LogUtils.d("StateChartObserver.doReceiveInviting");
            if (!(param.get(0) instanceof InviteInfo)) {
                return;
            }
            InviteInfo info = (InviteInfo) param.get(0);
            ConferenceId id = SdkUtil.clone(info.getConference_id());
            epi.ConferenceReplyMyState(id, MemberParticipateStatus.kMemberParticipateReject);
        }

        /**
         * Any invitation during a call is answered as busy.
         */
        @Override
        public void doReceiveInvitingInCalling(List<Object> param) {
            LogUtils.d("StateChartObserver.doReceiveInvitingInCalling");
            if (!(param.get(0) instanceof InviteInfo)) {
                return;
            }
            InviteInfo info = (InviteInfo) param.get(0);
            ConferenceId id = SdkUtil.clone(info.getConference_id());
            epi.ConferenceReplyMyState(id, MemberParticipateStatus.kMemberParticipateBusy);
        }

        /**
         * Starts the conference with an empty member list, unless the endpoint already reports a
         * started conference.
         */
        @Override
        public void doJoin(List<Object> param) {
            LogUtils.d("StateChartObserver.doJoin");
            if (epi.IsStartedConference()) {
                LogUtils.w("StateChartObserver.doJoin conference not started");
                return;
            }
            ConferenceMemberList memberList = new ConferenceMemberList();
            // Uses the id stored by doApplySuccess.
            epi.ConferenceStart(currentConferenceId, memberList, false);
        }

        /**
         * Runs VIDEO_JOIN next; the video join step starts the video call and the native
         * video-joined callback runs VIDEO_JOIN_SUCCESS.
         */
        @Override
        public void doJoinSuccess(List<Object> param) {
            LogUtils.d("StateChartObserver.doJoinSuccess");
            stateChart.Run(LivePublisherStateChart.Action.VIDEO_JOIN, null);
        }

        @Override
        public void doJoinFailed(List<Object> param) {
            LogUtils.d("StateChartObserver.doJoinFailed:");
            notifyEnd(LivePublisherSdk.Error.JOIN_ROOM_AUDIO);
        }

        /**
         * renderProxy is passed as the render, so local frames reach the attached view and trigger
         * the bitrate reset.
         */
        @Override
        public void doVideoJoin(List<Object> param) {
            LogUtils.d("StateChartObserver.doVideoJoin");
            epi.GetVideoCallInterface().ConferenceVideoCallStart(currentConferenceId, renderProxy);
            LogUtils.d("video join...");
        }

        /**
         * The video source is built only after the video call is joined, then VIDEO_SHARE runs.
         */
        @Override
        public void doVideoJoinSuccess(List<Object> param) {
            LogUtils.d("StateChartObserver.doVideoJoinSuccess");
            initVideoResource(currentCaptureToTexture);
            stateChart.Run(LivePublisherStateChart.Action.VIDEO_SHARE, null);
        }

        @Override
        public void doVideoJoinFailed(List<Object> param) {
            LogUtils.d("StateChartObserver.doVideoJoinFailed");
            notifyEnd(LivePublisherSdk.Error.JOIN_ROOM_VIDEO);
        }

        /**
         * Capture starts before sharing so the share has frames as soon as it begins.
         */
        @Override
        public void doVideoShare(List<Object> param) {
            LogUtils.d("StateChartObserver.doVideoShare");
            startVideoCapture(currentPublishProfile, currentPublishPortraitMode);
            epi.GetVideoCallInterface().ConferenceVideoCallShare(currentConferenceId, true);
        }

        @Override
        public void doVideoShareSuccess(List<Object> param) {
            LogUtils.d("StateChartObserver.doVideoShareSuccess");
            stateChart.Run(LivePublisherStateChart.Action.COMPLETE, null);
        }

        @Override
        public void doVideoShareFailed(List<Object> param) {
            LogUtils.d("StateChartObserver.doVideoShareFailed");
            notifyEnd(LivePublisherSdk.Error.ENABLE_VIDEO);
        }

        /**
         * The report timer ignores repeat starts, so a second completion does not restart it.
         */
        @Override
        public void doComplete(List<Object> param) {
            LogUtils.d("StateChartObserver.doComplete");
            reportEventTimer.startTimer();
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onPublishSuccess();
                    }
                });
            }
        }

        /**
         * Creates the helper if needed, so a camera switch before any preview still works.
         */
        @Override
        public void doSwitchCamera(List<Object> param) {
            LogUtils.d("StateChartObserver.doSwitchCamera");
            initVideoHelper(currentCaptureToTexture);
            videoHelper.SwitchCamera(null);
        }

        /**
         * param(0) must be a Boolean; without a helper the light request is ignored.
         */
        @Override
        public void doControlLight(List<Object> param) {
            LogUtils.d("StateChartObserver.doControlLight");
            boolean isLight = (boolean) param.get(0);
            LogUtils.i(String.format(Locale.CHINESE, "ControlLight: %s", isLight));
            if (videoHelper != null) {
                videoHelper.controlLight(isLight);
            }
        }

        /**
         * Requires a conference id and local member; doBackground runs this too to mute and unmute
         * during a publish.
         */
        @Override
        public void doMute(List<Object> param) {
            LogUtils.d("StateChartObserver.doMute");
            boolean muted = (boolean) param.get(0);
            LogUtils.i(String.format(Locale.CHINESE, "Mute: %s", muted));
            epi.ConferenceMute(currentConferenceId, localMember, muted);
        }

        /**
         * Stops the video call before leaving the conference; epi is null after release.
         */
        @Override
        public void doHangup(List<Object> param) {
            LogUtils.d("StateChartObserver.doHangup");
            if (epi != null) {
                epi.GetVideoCallInterface().ConferenceVideoCallStop(currentConferenceId);
                epi.ConferenceLeave(currentConferenceId);
            }
        }

        /**
         * Stops the RTMP publish and ends with SUCCESS.
         */
        @Override
        public void doDegradeHangup(List<Object> param) {
            LogUtils.d("StateChartObserver.doDegradeHangup");
            rtmpMediaInterface.StopPublish();
            notifyEnd(LivePublisherSdk.Error.SUCCESS);
        }

        /**
         * Ends with SUCCESS when the conference was already left.
         */
        @Override
        public void doConferenceAlreadyLeaved(List<Object> param) {
            LogUtils.d("StateChartObserver.doConferenceAlreadyLeaved");
            LogUtils.d(String.format(Locale.CHINESE, "conference(%s) already leave", SdkUtil.safeToString(currentConferenceId)));
            notifyEnd(LivePublisherSdk.Error.SUCCESS);
        }

        /**
         * Resets every publish-related field and frees capture; the dispose flag is set last, so
         * stopPublish returns only after the reset is complete.
         */
        @Override
        public void doConferenceDispose(List<Object> param) {
            LogUtils.d("StateChartObserver.doConferenceDispose");

            // A running preview is stopped so capture and view are released together.
            if (isPreviewStarted) {
                internalStopPreview();
            }
            // The helper is disposed even without a preview, since the publish owned it.
            if (videoHelper != null) {
                videoHelper.dispose();
                videoHelper = null;
            }
            videoSource = null;
            currentConferenceId = null;
            timeoutObserver.stopAll();
            reportEventTimer.stopTimer();
            isPublishStarted = false;
            currentPublishProfile = LivePublisherSdk.Profile.HD_LEVEL_3;
            currentLivePublishUri = "";
            currentPublishPortraitMode = true;
            renderProxy.detachView();
            statistics.reset();
            mapRtcStream.clear();

            LogUtils.i(String.format(Locale.CHINESE, "conference(%s) resource destroy", SdkUtil.safeToString(currentConferenceId)));
            // Releases the wait loop in stopPublish.
            isConferenceDispose.set(true);
        }

        /**
         * Reports audio loss and lets the chart handle NETWORK_LOST.
         */
        @Override
        public void doMediaDisconnect(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaDisconnect");
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.NETWORK_AUDIO_LOST);
                    }
                });
            }
            stateChart.Run(LivePublisherStateChart.Action.NETWORK_LOST, null);
        }

        @Override
        public void doMediaVideoDisconnect(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaVideoDisconnect");
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.NETWORK_VIDEO_LOST);
                    }
                });
            }
            stateChart.Run(LivePublisherStateChart.Action.NETWORK_LOST, null);
        }

        /**
         * Only a notification; the chart's state is not changed.
         */
        @Override
        public void doMediaNetworkBad(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaNetworkBad");
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.NETWORK_POOR);
                    }
                });
            }
        }

        /**
         * Reports audio recovery and lets the chart handle NETWORK_RECOVER, as the video variant
         * does.
         */
        @Override
        public void doMediaRecover(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaRecover");
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.NETWORK_AUDIO_RECOVER);
                    }
                });
            }
            stateChart.Run(LivePublisherStateChart.Action.NETWORK_RECOVER, null);
        }

        @Override
        public void doMediaVideoRecover(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaVideoRecover");
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.NETWORK_VIDEO_RECOVER);
                    }
                });
            }
            stateChart.Run(LivePublisherStateChart.Action.NETWORK_RECOVER, null);
        }

        /**
         * Expects [status, text]; the text is split at closing braces, the first segment holds
         * "key: value" pairs separated by ", " and the second holds the sender stream details. A
         * missing segment or a non-numeric value throws and is printed, leaving any fields already
         * set.
         */
        @Override
        public void doMediaVideoSenderStatics(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaVideoSenderStatics");
            // The size must be exactly two, matching OnVideoMediaStatus.
            if (param == null || param.size() != 2) {
                return;
            }
            if (!(param.get(1) instanceof String)) {
                return;
            }
            try {
                String msg = (String) param.get(1);
                // The regex removes each "}" along with any "{" right before it: "{media_bps:
                // 900000, encode_fps: 20}" yields the segment "{media_bps: 900000, encode_fps:
                // 20", giving current bitrate 900000 and fps 20.
                String stats[] = msg.split("\\{*\\}");
                String configStr = stats[0];
                configStr = configStr.replaceAll("\\{", "");
                String configLine[] = configStr.split(", ");
                for (String line : configLine) {
                    String config[] = line.split(": ");
                    if ("target_bps".equals(config[0])) {
                        // When the profile is mapped the target comes from the local table, not
                        // the message; for HD_LEVEL_3 that is 1,700,000.
                        VideoFormat videoFormat = mapVideoFormat.get(currentPublishProfile);
                        if (videoFormat != null) {
                            statistics.setTargetBitrate((int) videoFormat.bitrate);
                        } else {
                            statistics.setTargetBitrate(Integer.parseInt(config[1]));
                        }
                    } else if ("media_bps".equals(config[0])) {
                        statistics.setCurrentBitrate(Integer.parseInt(config[1]));
                    } else if ("encode_fps".equals(config[0])) {
                        statistics.setCurrentFps(Integer.parseInt(config[1]));
                    } else if ("input_fps".equals(config[0])) {
                        statistics.setCaptureFps(Integer.parseInt(config[1]));
                    } else if ("encode_ms".equals(config[0])) {
                        statistics.setEncodeTime(Integer.parseInt(config[1]));
                    }
                }
                // Target fps is always SDK_FPS, whatever the encoder reports.
                statistics.setTargetFps(SDK_FPS);

                // A message with no second segment throws here, after the first segment's values
                // are stored.
                String streamInfo = stats[1];
                streamInfo = streamInfo.replaceAll("\\{", "");
                // Pairs are put one per line and the first character of the result is dropped.
                statistics.setSenderStream(streamInfo.replaceAll(", ", ",\n").substring(1));

                String streamLine[] = streamInfo.split(", ");
                for (String line : streamLine) {
                    String streamKV[] = line.split(": ");
                    if ("width".equals(streamKV[0])) {
                        statistics.setEncoderWidth(Integer.parseInt(streamKV[1]));
                    } else if ("height".equals(streamKV[0])) {
                        statistics.setEncoderHeight(Integer.parseInt(streamKV[1]));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Starts at the first "{", keeps the text up to the first "}", and stores its pairs one
         * per line.
         */
        @Override
        public void doMediaVideoReceiverStatics(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaVideoReceiverStatics");
            if (param == null || param.size() != 2) {
                return;
            }
            if (!(param.get(1) instanceof String)) {
                return;
            }
            try {
                String msg = (String) param.get(1);
                // A message without "{" makes indexOf return -1 and substring throw, which is
                // caught below.
                msg = msg.substring(msg.indexOf("{"));
                String stats[] = msg.split("\\{*\\}");
                String configStr = stats[0];
                configStr = configStr.replaceAll("\\{", "");
                statistics.setReceiverStream(configStr.replaceAll(", ", ",\n"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void doMediaVideoNetworkStatics(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaVideoNetworkStatics");
            if (param == null || param.size() != 2) {
                return;
            }
            if (!(param.get(1) instanceof String)) {
                return;
            }
        }

        @Override
        public void doMediaVideoBitrateAdjustment(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaVideoBitrateAdjustment");
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.BITRATE_ADJUSTMENT);
                    }
                });
            }
        }

        /**
         * The text is JSON with boolean fields isSender and isH265, so
         * {"isSender":true,"isH265":false} sets the sender codec to "H264".
         */
        @Override
        public void doMediaVideoIsH265(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaVideoIsH265");
            if (param == null || param.size() != 2) {
                return;
            }
            if (!(param.get(1) instanceof String)) {
                return;
            }
            try {
                String msg = (String) param.get(1);
                JSONObject jsonMsg = new JSONObject(msg);
                boolean isSender = jsonMsg.getBoolean("isSender");
                boolean isH265 = jsonMsg.getBoolean("isH265");
                if (isSender) {
                    statistics.setSenderStreamVideoCodec(isH265 ? "H265" : "H264");
                } else {
                    statistics.setReceiverStreamCodec(isH265 ? "H265" : "H264");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Ends with MEDIA_TIMEOUT when the video media connection fails.
         */
        @Override
        public void doMediaVideoConnectFailed(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaVideoConnectFailed");
            notifyEnd(LivePublisherSdk.Error.MEDIA_TIMEOUT);
        }

        /**
         * Strips braces and scans "key: value" pairs for rtt_ms; "{rtt_ms: 35, x: 1}" stores 35,
         * and negative values are ignored.
         */
        @Override
        public void doMediaVideoCallerStats(List<Object> param) {
            LogUtils.d("StateChartObserver.doMediaVideoCallerStats");
            if (param == null || param.size() != 2) {
                return;
            }
            if (!(param.get(1) instanceof String)) {
                return;
            }
            try {
                String msg = (String) param.get(1);
                // Braces are removed so the first and last pairs split cleanly.
                msg = msg.replaceAll("\\{", "");
                msg = msg.replaceAll("\\}", "");
                String stats[] = msg.split(", ");
                for (String stat : stats) {
                    String rtt[] = stat.split(": ");
                    if (rtt[0].equals("rtt_ms")) {
                        int current = Integer.parseInt(rtt[1]);
                        if (current >= 0) {
                            statistics.setRtt(current);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Expects [ConferenceId, Map] from OnConferenceStatisticsInfo and ignores reports for
         * other conferences; each known key sets one statistic, and a parse error stops at that
         * key.
         */
        @Override
        public void doServerMediaStatics(List<Object> param) {
            LogUtils.d("StateChartObserver.doServerMediaStatics");
            if (param == null || param.size() < 2
                    || !(param.get(0) instanceof ConferenceId)
                    || !(param.get(1) instanceof Map)) {
                return;
            }

            ConferenceId cfrId = (ConferenceId) param.get(0);
            // Also drops reports that arrive after dispose has cleared currentConferenceId.
            if (!SdkUtil.equals(cfrId, currentConferenceId)) {
                return;
            }

            try {
                Map<String, String> map = (Map<String, String>) param.get(1);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (TextUtils.equals("frame", entry.getKey())) {
                        statistics.setServerVideoFrameCount(Integer.parseInt(entry.getValue()));
                    } else if (TextUtils.equals("fps", entry.getKey())) {
                        // Server fps above SDK_FPS is clamped, so 25 gives 0 lost; 15 gives (20 -
                        // 15) / 20 = 0.25, and 17.3 gives 0.135, rounded to two places as 0.14.
                        float serverFps = Float.parseFloat(entry.getValue());
                        float lostRate = (SDK_FPS - Math.min(SDK_FPS, serverFps)) / SDK_FPS;
                        statistics.setServerFps((int) serverFps);
                        statistics.setLostFrameRate((float) Math.round(lostRate * 100) / 100);
                    } else if (TextUtils.equals("bitrate", entry.getKey())) {
                        // Scaled by 1000 and truncated: "1500.5" is stored as 1,500,500.
                        statistics.setServerBitrate((int) (Float.parseFloat(entry.getValue()) * 1000));
                    } else if (TextUtils.equals("duration", entry.getKey())) {
                        // Reads "HH:MM:SS.fff": "01:02:03.450" gives 3,600,000 + 120,000 + 3,000 +
                        // 450 = 3,723,450 ms; a value without a fractional part throws.
                        String[] utc = entry.getValue().split("\\.");
                        String[] hourMinuteSeconds = utc[0].split(":");
                        long duration = Long.parseLong(hourMinuteSeconds[0]) * 3600 * 1000
                                + Long.parseLong(hourMinuteSeconds[1]) * 60 * 1000
                                + Long.parseLong(hourMinuteSeconds[2]) * 1000
                                + Long.parseLong(utc[1]);
                        statistics.setServerDuration(duration);
                    } else if (TextUtils.equals("bits", entry.getKey())) {
                        // Parsed as float and truncated to a whole number.
                        statistics.setServerTraffic((long) Float.parseFloat(entry.getValue()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps the network type and tells whichever route is active that the network is back; a
         * missing or unknown type gives 0.
         */
        @Override
        public void doReconnectSignal(List<Object> param) {
            LogUtils.d("StateChartObserver.doReconnectSignal");
            // 0 stays for NETWORK_UNKNOWN or a missing type, WiFi gives 1 and every other type
            // gives 2.
            int netType = 0;
            if (param != null && param.size() > 0 &&
                    param.get(0) instanceof LivePublisherSdk.NetWorkType) {
                LivePublisherSdk.NetWorkType nt = (LivePublisherSdk.NetWorkType) param.get(0);
                switch (nt) {
                    case NETWORK_WIFI:
                        netType = 1;
                        break;
                    case NETWORK_UNKNOWN:
                        break;
                    default:
                        netType = 2;
                        break;
                }
            }
            // On the normal route the signal reconnects at once, while the media layers are told
            // only when the publish has completed.
            if (stateChart.isNormal()) {
                epi.ReConnectSignal();
                if (stateChart.checkStateIsComplete()) {//当前音视频直播状态
                    epi.NetworkEstablisted(netType);
                    vmi.NetworkEstablished(netType);
                }
            } else if (stateChart.isDegrade()) { //降级状态
                // During a degrade publish only the RTMP interface is told; the signal is not
                // reconnected.
                rtmpMediaInterface.NetworkEstablished(netType);
            }
        }

        /**
         * A list without a leading Error is ignored; otherwise the code is posted to the external
         * observer's publish-end callback.
         */
        @Override
        public void doNotifyEnd(List<Object> param) {
            if (param != null && param.size() >= 1 && param.get(0) instanceof LivePublisherSdk.Error) {
                final LivePublisherSdk.Error code = (LivePublisherSdk.Error) param.get(0);
                LogUtils.d("StateChartObserver.doNotifyEnd: " + code);
                if (externalObserver != null) {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            externalObserver.onPublishEnd(code);
                        }
                    });
                }
            }
        }

        /**
         * Reports the lost signal and lets the chart handle NETWORK_LOST.
         */
        @Override
        public void doSignalDisconnect(List<Object> param) {
            LogUtils.d("StateChartObserver.doSignalDisconnect");
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.NETWORK_SIGNAL_LOST);
                    }
                });
            }
            stateChart.Run(LivePublisherStateChart.Action.NETWORK_LOST, null);
        }

        /**
         * Expects [ConferenceMember, Long vid]; only one remote stream is allowed, so a second
         * member is ignored, while the known member with a new vid just gets its render rebound.
         * Any cast or native failure is logged and dropped.
         */
        @Override
        public void doNewMember(List<Object> param) {
            try {
                // param(1) must be a boxed Long, or the cast throws and the member is dropped.
                ConferenceMember member = (ConferenceMember) param.get(0);
                long vid = (long) param.get(1);
                String key = member.to_string();
                LogUtils.d("StateChartObserver.doNewMember(vid=" + vid + ", member=" + key + ")");
                final RtcStream rs = mapRtcStream.get(key);
                if (rs == null) {
                    // A second member while one stream exists is ignored; stream and member are
                    // never reconciled.
                    if (mapRtcStream.size() >= 1) {
                        // 这个vid和mapRtcStream中保存的vid不同，但是直播不应该多个vid
                        LogUtils.e("doNewMember: got another stream, so ignore");
                        return;
                    }
                    final RtcStream newRs = new RtcStream(key);
                    mapRtcStream.put(key, newRs);
                    newRs.setVid(vid);

                    // Subscribes to the member's video with an empty removal list, then binds the
                    // new stream as the render for its vid.
                    ConferenceMemberList addMembers = new ConferenceMemberList();
                    addMembers.add(member);
                    epi.GetVideoCallInterface().ConferenceVideoCallViewMember(currentConferenceId, addMembers,
                            new ConferenceMemberList());
                    //设置render
                    vmi.ViewVideoSetRender(vid, newRs);

                    VideoFormat videoFormat = mapVideoFormat.get(currentPublishProfile);
                    if (videoFormat != null) {
                        // Halves the publish bitrate while a remote stream is shown: HD_LEVEL_3
                        // drops from 1,700,000 to 850,000 at the same fps.
                        long bitrate = (long) (videoFormat.bitrate * 0.5);
                        LogUtils.d("decrease bitrate to " + bitrate + ")");
                        vmi.SetRates(bitrate, videoFormat.fps);
                    }
                    // Automatic bitrate adjustment stays off while the halved rate is in force,
                    // and doDeleteMember turns it back on.
                    vmi.EnableBpsAdjust(false);

                    LogUtils.d("StateChartObserver.doNewMember(call onStreamAdd)");
                    if (externalObserver != null) {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                externalObserver.onStreamAdd(newRs);
                            }
                        });
                    }
                } else {
                    // Same member with a new vid rebinds the render; the same vid again changes
                    // nothing.
                    if (rs.getVid() != vid) {
                        LogUtils.d("StateChartObserver.doNewMember(update vid)");
                        rs.setVid(vid);
                        vmi.ViewVideoSetRender(vid, rs);
                    }
                }
            } catch (Exception e) {
                LogUtils.d("StateChartObserver.doNewMember(exception:" + e.getMessage() + ")");
            }
        }

        /**
         * Reverses doNewMember for a known member: unsubscribes, clears the render, restores the
         * profile bitrate, re-enables adjustment, drops the entry and notifies. Unknown members
         * are ignored.
         */
        @Override
        public void doDeleteMember(List<Object> param) {
            try {
                ConferenceMember member = (ConferenceMember) param.get(0);
                long vid = (long) param.get(1);
                String key = member.to_string();
                LogUtils.d("StateChartObserver.doDeleteMember(vid=" + vid + ", member=" + key + ")");
                final RtcStream rs = mapRtcStream.get(key);
                // Only the member stored under the same to_string key is undone.
                if (rs != null) {
                    ConferenceMemberList delMembers = new ConferenceMemberList();
                    delMembers.add(member);

                    epi.GetVideoCallInterface().ConferenceVideoCallViewMember(currentConferenceId,
                            new ConferenceMemberList(), delMembers);
                    // Uses the vid from this event, not the one stored in the stream.
                    vmi.ViewVideoSetRender(vid, null);
                    //设置码率
                    VideoFormat videoFormat = mapVideoFormat.get(currentPublishProfile);
                    if (videoFormat != null) {
                        LogUtils.d("increase bitrate to " + videoFormat.bitrate + ")");
                        vmi.SetRates(videoFormat.bitrate, videoFormat.fps);
                    }
                    // Done before removal, so adjustment is back on even if notifying fails.
                    vmi.EnableBpsAdjust(true);
                    mapRtcStream.remove(key);
                    if (externalObserver != null) {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                externalObserver.onStreamRemove(rs);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                LogUtils.d("StateChartObserver.doDeleteMember(exception:" + e.getMessage() + ")");
            }
        }

        /**
         * Expects [Integer ssrc, Long vid]; rebinds the render to the stream with that vid, and
         * does nothing when no stream has it.
         */
        @Override
        public void doRemoteVideoSourceAdd(List<Object> param) {
            try {
                int vconfId = (int) param.get(0);
                long vid = (long) param.get(1);
                LogUtils.d("StateChartObserver.doRemoteVideoSourceAdd(vconfId=" + vconfId + ", vid=" + vid + ")");
                for (RtcStream rs : mapRtcStream.values()) {
                    if (vid == rs.getVid()) {
                        vmi.ViewVideoSetRender(vid, rs);
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Clears the render for the vid whether or not a stream is tracked for it.
         */
        @Override
        public void doRemoteVideoSourceRemove(List<Object> param) {
            try {
                int vconfId = (int) param.get(0);
                long vid = (long) param.get(1);
                LogUtils.d("StateChartObserver.doRemoteVideoSourceRemove(vconfId=" + vconfId + ", vid=" + vid + ")");
                vmi.ViewVideoSetRender(vid, null);
            } catch (Exception ignored) {
            }
        }

        /**
         * Only notifies the external observer; the bitrate and fps from the server are logged, not
         * applied.
         */
        @Override
        public void doServerChangeBitrate(List<Object> param) {
            try {
                int bitrate = (int) param.get(0);
                int fps = (int) param.get(1);
                LogUtils.d("StateChartObserver.doServerChangeBitrate: bitrate=" + bitrate + ", fps=" + fps);
                if (externalObserver != null) {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.SERVER_BITRATE_ADJUSTMENT);
                        }
                    });
                }
            } catch (Exception e) {
                LogUtils.d("StateChartObserver.doServerChangeBitrate:");
            }
        }

        /**
         * Type 1 sets the CDN degrade flag; any other type tries the H264 degrade and is undone
         * when the H265 configuration does not change. Type 2 ends with
         * DEGRADE_PUBLISH_TO_H264_STOP, and every other type that gets past the check ends with
         * DEGRADE_PUBLISH.
         */
        @Override
        public void doServerDegradePublish(List<Object> param)
        {
            // param(0) must be an Integer from OnDegradePublish, or the cast throws out of this
            // method.
            int type = (int) param.get(0);
            if(type == 1)
            {
                mDegradeManager.setDegradeToCdn(true);
                mDegradeManager.checkH265ConfigChanged();
            }
            else {
                mDegradeManager.setDegradeToH264(true);
                boolean h265ConfigChanged = mDegradeManager.checkH265ConfigChanged();
                // No change means H265 was not in use, so the flag is rolled back and the publish
                // continues without ending.
                if(!h265ConfigChanged){
                    mDegradeManager.setDegradeToH264(false);
                    mDegradeManager.checkH265ConfigChanged();
                    LogUtils.d("StateChartObserver.doServerDegradePublish: not changed=" + type);
                    return;
                }
                else{
                    LogUtils.d("StateChartObserver.doServerDegradePublish:  changed =" + type);
                }
            }
            LogUtils.d("StateChartObserver.doServerDegradePublish: degradeType=" + type);
            // For example type 2 with H265 in use ends with the STOP code, while type 3 with H265
            // in use ends with DEGRADE_PUBLISH.
            if(type == 2) {
                notifyEnd(LivePublisherSdk.Error.DEGRADE_PUBLISH_TO_H264_STOP);
            }
            else {
                notifyEnd(LivePublisherSdk.Error.DEGRADE_PUBLISH);
            }
        }

        /**
         * Only notifies; the chart state was already changed by the caller of this action.
         */
        @Override
        public void doNotifyNetworkLost(List<Object> param) {
            LogUtils.d("StateChartObserver.doNotifyNetworkLost");
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.NETWORK_LOST);
                    }
                });
            }
        }

        @Override
        public void doNotifyNetworkRecover(List<Object> param) {
            LogUtils.d("StateChartObserver.doNotifyNetworkRecover");
            if (externalObserver != null) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.NETWORK_RECOVER);
                    }
                });
            }
        }

        /**
         * Expects [MediaEvent, String]; only media-stats events are parsed, as JSON with an "rtcp"
         * array whose "detail" strings hold "key=value" pairs separated by ", ".
         */
        @Override
        public void doAudioMediaStats(List<Object> param) {
            LogUtils.d("StateChartObserver.doAudioMediaStats");
            if (param == null || param.size() != 2) {
                return;
            }
            if (!(param.get(0) instanceof MediaEvent) || !(param.get(1) instanceof String)) {
                return;
            }
            try {
                MediaEvent evt = (MediaEvent) param.get(0);
                String msg = (String) param.get(1);
                // Other events are checked for shape and then ignored.
                if (evt == MediaEvent.kMediaEvent_MediaStats) {
                    JSONObject jsonMsg = new JSONObject(msg);
                    JSONArray rtcp = jsonMsg.getJSONArray("rtcp");
                    for (int index = 0; index < rtcp.length(); ++index) {
                        JSONObject stats = rtcp.getJSONObject(index);
                        // "rtt=42, jitter=3" stores 42; each array entry overwrites the previous
                        // rtt, so the last non-negative value wins.
                        String detail[] = stats.getString("detail").split(", ");
                        for (String config : detail) {
                            String rtt[] = config.split("=");
                            if (rtt[0].equals("rtt")) {
                                int current = Integer.parseInt(rtt[1]);
                                if (current >= 0) {
                                    statistics.setRtt(current);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads the event at index 1 of [ConferenceId, MediaEvent]; only a speaker init error is
         * forwarded.
         */
        @Override
        public void doMediaAudioEvent(List<Object> param) {
            try {
                MediaEvent event = (MediaEvent) param.get(1);
                LogUtils.d("StateChartObserver.doMediaAudioEvent event = " + event);
                if(event == MediaEvent.kMediaEvent_InitSpeakerError) {
                    if (externalObserver != null) {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                externalObserver.onMediaEvent(LivePublisherSdk.MediaEvent.MEDIA_AUDIO_INIT_SPEAKE_ERROR);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Errors reported by the state chart are dropped here.
         */
        @Override
        public void doErrorState(LivePublisherStateChart.Action action, List<Object> param, String state) {
        }
    }

    /**
     * One capture and encode setting per profile; nativeProfile is written to configure, and
     * bitrate and fps go to SetRates.
     */
    private class VideoFormat {
        int width;
        int height;
        int fps;
        String nativeProfile;
        /**
         * Same unit as the table entries, for example 1400*1000.
         */
        long bitrate;

        VideoFormat(int width, int height, int fps, String nativeProfile, long bitrate) {
            this.width = width;
            this.height = height;
            this.fps = fps;
            this.nativeProfile = nativeProfile;
            this.bitrate = bitrate;
        }
    }

    /**
     * Both tasks are scheduled on internalExecutor, so they run between state-chart actions and
     * the task fields need no locking; starting a check while one is pending does nothing.
     */
    private class TimeoutObserver {
        /**
         * Both timeouts are in seconds, 30 for media recovery and 15 for registration.
         */
        private final long TIMEOUT_MEDIA_DISCONNECT = 30;
        private final long TIMEOUT_REGISTER = 15;
        private TaskMediaDisconnect taskMediaDisconnect = null;
        private TaskRegisterTimeout taskRegisterTimeout = null;

        /**
         * Holds the scheduled future so the task can be cancelled without interrupting it.
         */
        private class TaskBase {
            private ScheduledFuture scheduledFuture = null;

            void setScheduledFuture(ScheduledFuture future) {
                this.scheduledFuture = future;
            }

            /**
             * cancel(false) lets a task that has already begun finish.
             */
            void cancel() {
                if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
                    scheduledFuture.cancel(false);
                }
            }
        }

        /**
         * Fires after TIMEOUT_MEDIA_DISCONNECT seconds and ends the publish with MEDIA_TIMEOUT.
         */
        private class TaskMediaDisconnect extends TaskBase implements Runnable {
            @Override
            public void run() {
                // Forgets itself first, without cancelling, so a later start can schedule a fresh
                // task.
                stopMediaDisconnect(false);
                onTimeout();
            }

            private void onTimeout() {
                LogUtils.w(String.format(Locale.CHINESE, "media recover failed in %ds, ended", TIMEOUT_MEDIA_DISCONNECT));
                notifyEnd(LivePublisherSdk.Error.MEDIA_TIMEOUT);
            }
        }

        /**
         * Schedules the media timeout only when none is pending.
         */
        private void startMediaDisconnect() {
            if (taskMediaDisconnect == null) {
                LogUtils.i(String.format(Locale.CHINESE, "Start delay %ds Task to wait media recover", TIMEOUT_MEDIA_DISCONNECT));
                taskMediaDisconnect = new TaskMediaDisconnect();
                ScheduledFuture future = internalExecutor.schedule(
                        taskMediaDisconnect,
                        TIMEOUT_MEDIA_DISCONNECT,
                        TimeUnit.SECONDS);
                taskMediaDisconnect.setScheduledFuture(future);
            }
        }

        /**
         * true cancels the pending task as a recovery; false only drops the reference, which the
         * task itself uses when it fires.
         */
        private void stopMediaDisconnect(boolean recover) {
            if (taskMediaDisconnect != null) {
                if (recover) {
                    LogUtils.i(String.format(Locale.CHINESE, "media recover success in %ds", TIMEOUT_MEDIA_DISCONNECT));
                    taskMediaDisconnect.cancel();
                }
                taskMediaDisconnect = null;
            }
        }

        /**
         * Fires when registration has not succeeded within TIMEOUT_REGISTER seconds of doLogin.
         */
        private class TaskRegisterTimeout extends TaskBase implements Runnable {
            @Override
            public void run() {
                stopCheckRegisterTimeout(false);
                onTimeout();
            }

            /**
             * Reports login failure to the login observer and ends with CONNECT_SERVER, the same
             * as doLoginFailed.
             */
            private void onTimeout() {
                LogUtils.w(String.format(Locale.CHINESE, "register failed in %ds, ended", TIMEOUT_REGISTER));
                if (loginObserver != null) {
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loginObserver.onLoginFailed();
                        }
                    });
                }
                notifyEnd(LivePublisherSdk.Error.CONNECT_SERVER);
            }
        }

        /**
         * Called from doLogin; a second login while the check is pending keeps the original
         * deadline.
         */
        private void startCheckRegisterTimeout() {
            if (taskRegisterTimeout == null) {
                LogUtils.i(String.format(Locale.CHINESE, "start check register timeout(%ds)", TIMEOUT_REGISTER));
                taskRegisterTimeout = new TaskRegisterTimeout();
                ScheduledFuture future = internalExecutor.schedule(
                        taskRegisterTimeout,
                        TIMEOUT_REGISTER,
                        TimeUnit.SECONDS);
                taskRegisterTimeout.setScheduledFuture(future);
            }
        }

        /**
         * Called with true by doLoginSuccess to cancel, and with false by the task itself.
         */
        private void stopCheckRegisterTimeout(boolean success) {
            if (taskRegisterTimeout != null) {
                if (success) {
                    LogUtils.i(String.format(Locale.CHINESE, "register success in %ds", TIMEOUT_REGISTER));
                    taskRegisterTimeout.cancel();
                }
                taskRegisterTimeout = null;
            }
        }

        /**
         * Called from doConferenceDispose so no timeout fires after the conference is gone.
         */
        private void stopAll() {
            if (taskMediaDisconnect != null) {
                taskMediaDisconnect.cancel();
                taskMediaDisconnect = null;
            }

            if (taskRegisterTimeout != null) {
                taskRegisterTimeout.cancel();
                taskRegisterTimeout = null;
            }
        }
    }

    /**
     * Runs on its own Timer thread and hands each report to internalExecutor, so statistics are
     * read on the executor.
     */
    private class ReportEventTimer {
        private Timer timer;
        /**
         * Makes AV properties go out once per timer start; stopTimer resets it.
         */
        private boolean hasReportPushAVProperties = false;

        /**
         * First tick after five seconds, then every five seconds; a repeat start while running is
         * ignored, and reporting starts with the current version and network type.
         */
        void startTimer() {
            if (timer != null) {
                return;
            }
            hasReportPushAVProperties = false;

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTimer();
                }
            }, 5 * 1000, 5 * 1000);

            // ReportEvent is started and given the common environment only when a new timer is
            // created.
            ReportEvent.getInstance().start(getSdkVersion());
            ReportEvent.getInstance().pushCommonEnvironment(getSdkVersion(), statistics.getNetworkType());
        }

        /**
         * Cancels the timer and stops ReportEvent; the next publish then reports properties again.
         */
        void stopTimer() {
            if (timer == null) {
                return;
            }
            timer.cancel();
            timer = null;
            hasReportPushAVProperties = false;

            ReportEvent.getInstance().stop();
        }

        /**
         * Ticks are skipped until the encoder width is known, so nothing is reported before the
         * first sender stats arrive.
         */
        void onTimer() {
            // Encoder width is filled by doMediaVideoSenderStatics and cleared by statistics.reset
            // on dispose.
            if (statistics.getEncoderWidth() == 0) {
                return;
            }
            // Properties are queued before the first stats report, and the executor keeps that
            // order.
            if (!hasReportPushAVProperties) {
                hasReportPushAVProperties = true;
                internalExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ReportEvent.getInstance().pushAVProperties(statistics);
                    }
                });
            }
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    ReportEvent.getInstance().pushPublishAVStats(statistics);
                }
            });
        }
    }

    /**
     * Starts on capture start, ticks every second with no initial delay, and stops on capture
     * stop; a repeat start is ignored.
     */
    private class StatisticsTimer {
        private Timer timer;

        /**
         * Timer.schedule runs on the Timer's own thread, so each tick only hands work to
         * internalExecutor.
         */
        void startTimer() {
            if (timer != null) {
                return;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTimer();
                }
            }, 0, 1 * 1000);
        }

        void stopTimer() {
            if (timer == null) {
                return;
            }
            timer.cancel();
            timer = null;
        }

        /**
         * Clones statistics on the executor, then posts the copy to the main thread, so the
         * observer never sees a copy that is still being written.
         */
        void onTimer() {
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final LivePublisherStatistics mirror = statistics.clone();
                        if (externalObserver != null) {
                            mainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The level needs both bitrates; with either at zero only
                                    // statistics are posted.
                                    if (mirror.getCurrentBitrate() != 0 && mirror.getTargetBitrate() != 0) {
                                        float percent = (float) mirror.getCurrentBitrate() / mirror.getTargetBitrate();
                                        int level;
                                        // Current over target: 0.7 or more gives 3, 0.5 up to 0.7
                                        // gives 2, below that 1; 900,000 of 1,700,000 is about
                                        // 0.53, giving 2.
                                        if (percent >= 0.7f) {
                                            level = 3;
                                        } else if (percent < 0.7f && percent >= 0.5f) {
                                            level = 2;
                                        } else {
                                            level = 1;
                                        }
                                        externalObserver.onBitrateLevel(level);
                                    }
                                    externalObserver.onStatistics(mirror);
                                }
                            });
                        }
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Receives rendered frames from native code and forwards them to the attached view; also
     * resets the send bitrate once per attach cycle.
     */
    class RenderProxy extends JdVideoRender {
        private ViewRender view;
        private long frameCount = 0;

        /**
         * Called from the native side for each frame; without a view the frame is counted and
         * dropped.
         */
        @Override
        public void OnVideoFrame(JdrtcVideoFrame jdrtcVideoFrame) {
            // Counting runs before the null check, so frames count even with no view attached.
            checkAndSetBitrate();
            if (view == null) {
                LogUtils.d("Dropping frame in proxy because target is null.");
                return;
            }
            VideoRenderer.I420Frame frame =
                    VideoCallHelper.nativeFrameToJava(JdrtcVideoFrame.getCPtr(jdrtcVideoFrame));
            view.renderFrame(frame);
        }

        /**
         * Synchronized so attach and detach from different jobs do not interleave.
         */
        synchronized void attachView(ViewRender view) {
            this.view = view;
        }

        /**
         * Resetting the count re-arms the bitrate reset for the next publish or preview.
         */
        synchronized void detachView() {
            this.view = null;
            this.frameCount = 0;
        }

        /**
         * On the second frame after creation or detach, sets both media interfaces to the
         * HD_LEVEL_3 rate, 1,700,000 at SDK_FPS, whatever profile is selected; later frames do
         * nothing.
         */
        void checkAndSetBitrate() {
            ++frameCount;
            // Exactly 2, so the reset happens once and later frames pass through unchanged.
            if (frameCount == 2) {
                if (vmi != null) {
                    LivePublisherSdk.Profile profile = LivePublisherSdk.Profile.HD_LEVEL_3;
                    VideoFormat videoFormat = mapVideoFormat.get(profile);
                    if (videoFormat != null) {
                        LogUtils.d("Set bitrate to default(" + videoFormat.bitrate + ")");
                        vmi.SetRates(videoFormat.bitrate, videoFormat.fps);
                        rtmpMediaInterface.GetVmi().SetRates(videoFormat.bitrate, videoFormat.fps);
                    }
                }
            }
        }
    }

    /**
     * Entry point for native callbacks on native threads; each method copies or clones its
     * arguments on the calling thread, then queues a state-chart action on internalExecutor with
     * the layout the matching StateChartObserver method reads.
     */
    class Observer {
        void OnSignalConnected() {
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("connect signal server success!");
                }
            });
        }

        void OnSignalDisconnected() {
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.SIGNAL_DISCONNECT, null);
                }
            });
        }

        void OnRegisterSuccess() {
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.LOGIN_SUCCESS, null);
                }
            });
        }

        /**
         * Builds [Integer code, String text] for doLoginFailed; empty or null text becomes
         * "unknown".
         */
        void OnRegisterFailureWithInfo(int errorCode, String errorText) {
            final List<Object> param = new ArrayList<>();
            param.add(errorCode);
            if (SdkUtil.empty(errorText)) {
                param.add("unknown");
            } else {
                // Copies the text through a byte round trip in the default charset.
                param.add(new String(errorText.getBytes()));
            }

            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.LOGIN_FAILED, param);
                }
            });
        }

        /**
         * Builds [cid, code, description]; on the executor it applies the H265 blacklist flag,
         * stops sharing video when that changes the configuration during a preview, clears the
         * H264 degrade flag, then reports success or failure by whether the id is empty.
         */
        void OnApplyConferenceIdResult(ConferenceId id, ConferenceInfo info) {
            final ConferenceId cid = SdkUtil.clone(id);
            final List<Object> param = new ArrayList<>();
            param.add(cid);
            param.add(info.getCode());
            param.add(new String(info.getError_code_desc().getBytes()));
            // Read on the native thread before queuing, so the executor job does not touch info.
            final boolean inBlack = info.getForceH264();
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mDegradeManager.setH265BlackListEnable(inBlack);
                    boolean h265Changed = mDegradeManager.checkH265ConfigChanged();
                    // Only a running preview has its shared video stopped here.
                    if(h265Changed && isPreviewStarted) {
                        vmi.StopShareMyVideo();
                    }
                    mDegradeManager.setDegradeToH264(false);  //申请房间总会走到这里;
                    // An empty id means the apply failed, even when the info carries no error
                    // code.
                    if (SdkUtil.empty(cid)) {
                        stateChart.Run(LivePublisherStateChart.Action.APPLY_FAILED, param);
                    } else {
                        stateChart.Run(LivePublisherStateChart.Action.APPLY_SUCCESS, param);
                    }
                }
            });
        }

        void OnConferenceJoined(ConferenceId id) {
            final ConferenceId cid = SdkUtil.clone(id);
            final List<Object> param = new ArrayList<>();
            param.add(cid);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.JOIN_SUCCESS, param);
                }
            });
        }

        void OnMediaVideoJoined(int errorCode) {
            final List<Object> param = new ArrayList<>();
            param.add(errorCode);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.VIDEO_JOIN_SUCCESS, param);
                }
            });
        }

        /**
         * Builds [cid, code, text] and runs LEAVE only for the current conference.
         */
        void OnConferenceLeaved(ConferenceId id, int errorCode, String errorText) {
            final ConferenceId cid = SdkUtil.clone(id);
            final List<Object> param = new ArrayList<>();
            param.add(cid);
            param.add(errorCode);
            param.add(new String(errorText.getBytes()));
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Compares against the id from doApplySuccess; a leave after dispose finds
                    // null and is ignored.
                    if (!SdkUtil.equals(cid, currentConferenceId)) {
                        LogUtils.w(String.format(Locale.CHINESE,
                                "not this conference leaved(incoming=%s, current=%s), so ignore",
                                SdkUtil.safeToString(cid), SdkUtil.safeToString(currentConferenceId)));
                        return;
                    }
                    stateChart.Run(LivePublisherStateChart.Action.LEAVE, param);
                }
            });
        }

        /**
         * Queues REMOVE for the current conference, then under the H264 degrade flag logs out,
         * blocking this native thread until the logout job runs after REMOVE. A final job starts
         * the H264 degrade through the chart.
         */
        void OnConferenceRemove(ConferenceId id) {
            final ConferenceId cid = SdkUtil.clone(id);
            final List<Object> param = new ArrayList<>();
            param.add(cid);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!SdkUtil.equals(cid, currentConferenceId)) {
                        LogUtils.w(String.format(Locale.CHINESE,
                                "not this conference remove(incoming=%s, current=%s), so ignore",
                                SdkUtil.safeToString(cid), SdkUtil.safeToString(currentConferenceId)));
                        return;
                    }
                    stateChart.Run(LivePublisherStateChart.Action.REMOVE, param);
                }
            });
            // mDegradeManager is read here on the native callback thread, outside the executor.
            if(mDegradeManager.getDegradeToH264())
            {
                realLogout();
            }
            // Queued after the logout so the degrade restart runs with the session already reset.
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (mDegradeManager.getDegradeToH264()) {
                        notifyDegradePublishToH264(LivePublisherSdk.Error.DEGRADE_PUBLISH_TO_H264_START);
                    }
                }
            });

        }

        /**
         * Builds [cid, err] now and adds the local member and the endpoint's member status list on
         * the executor, only for the current conference.
         */
        void OnConferenceSyncState(ConferenceId conferenceId, MemberStatusList statusList, int err) {
            final List<Object> param = new ArrayList<>();
            final ConferenceId cfrId = SdkUtil.clone(conferenceId);
            param.add(cfrId);
            param.add(err);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!SdkUtil.equals(cfrId, currentConferenceId)) {
                        LogUtils.w(String.format(Locale.CHINESE,
                                "not this conference state(incoming=%s, current=%s), so ignore",
                                SdkUtil.safeToString(cfrId), SdkUtil.safeToString(currentConferenceId)));
                        return;
                    }

                    // The list grows to [cid, err, localMember, memberStatusList] before STATE
                    // runs.
                    param.add(localMember);
                    MemberStatusList memberStatusList = epi.GetMemberStatusList(currentConferenceId);
                    param.add(memberStatusList);

                    stateChart.Run(LivePublisherStateChart.Action.STATE, param);
                }
            });
        }

        /**
         * The invite is cloned, so the rejecting or busy reply uses a copy of its conference id.
         */
        void OnConferenceInvite(InviteInfo info) {
            final InviteInfo clone = SdkUtil.clone(info);
            final List<Object> param = new ArrayList<>();
            param.add(clone);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.RECEIVE_INVITING, param);
                }
            });
        }

        /**
         * Builds [ssrc, errorCode] for VIDEO_LEAVE.
         */
        void OnMediaVideoLeaved(int ssrc, int errorCode) {
            final List<Object> param = new ArrayList<>();
            param.add(ssrc);
            param.add(errorCode);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.VIDEO_LEAVE, param);
                }
            });
        }

        /**
         * Builds [multi, ssrc] for VIDEO_MYSELF_SHARE.
         */
        void OnMediaVideoMyShare(boolean multi, int ssrc) {
            final List<Object> param = new ArrayList<>();
            param.add(multi);
            param.add(ssrc);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.VIDEO_MYSELF_SHARE, param);
                }
            });
        }

        /**
         * Builds [cid, event]; doMediaAudioEvent reads the event at index 1.
         */
        void OnMediaEvent(ConferenceId conferenceId, MediaEvent mediaEvent) {
            final List<Object> param = new ArrayList<>();
            final ConferenceId cfrId = SdkUtil.clone(conferenceId);
            // Rebuilds the enum from its numeric value, so the queued list holds a plain Java enum
            // constant.
            final MediaEvent event = MediaEvent.swigToEnum(mediaEvent.swigValue());
            param.add(cfrId);
            param.add(event);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.AUDIO_MEDIA_EVENT, param);
                }
            });
        }

        /**
         * Builds [status, text] with empty or null text replaced by ""; the statistics handlers
         * require exactly these two elements.
         */
        void OnVideoMediaStatus(VideoMediaCallBackInterface.eVideoMediaStatus status, String info) {
            final List<Object> param = new ArrayList<>();
            final VideoMediaCallBackInterface.eVideoMediaStatus status2 = VideoMediaCallBackInterface.eVideoMediaStatus.swigToEnum(status.swigValue());
            final String info2 = SdkUtil.empty(info) ? "" : new String(info.getBytes());
            param.add(status2);
            param.add(info2);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.VIDEO_MEDIA_EVENT, param);
                }
            });
        }

        /**
         * Copies the key-value list into a map and queues [cid, map] for doServerMediaStatics; any
         * failure while copying drops the whole report.
         */
        void OnConferenceStatisticsInfo(ConferenceId id, KeyValuePairList list) {
            final List<Object> param = new ArrayList<>();
            final ConferenceId cId = SdkUtil.clone(id);
            // The list size is narrowed to int only for the initial capacity.
            final Map<String, String> map = new HashMap<>((int) list.size());
            param.add(cId);
            param.add(map);
            try {
                long size = list.size();
                // Reads from the back and pops each entry, so the native list is empty afterwards;
                // with duplicate keys the entry nearest the front is put last and wins.
                for (long index = 0; index < size; index++) {
                    KeyValuePair kv = list.back();
                    map.put(new String(kv.getKey_().getBytes()), new String(kv.getValue_().getBytes()));
                    list.pop_back();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.SERVER_MEDIA_EVENT, param);
                }
            });
        }

        /**
         * Builds [Integer ssrc, Long vid], the layout doRemoteVideoSourceAdd casts.
         */
        public void OnVideoSourceAdded(int ssrc, long vid) {
            final List<Object> param = new ArrayList<>();
            param.add(ssrc);
            param.add(vid);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.VIDEO_SOURCE_ADD, param);
                }
            });
        }

        /**
         * Same layout as OnVideoSourceAdded, read by doRemoteVideoSourceRemove.
         */
        public void OnVideoSourceRemoving(int ssrc, long vid) {
            final List<Object> param = new ArrayList<>();
            param.add(ssrc);
            param.add(vid);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.VIDEO_SOURCE_REMOVE, param);
                }
            });
        }

        /**
         * Builds [bitrate, fps], which doServerChangeBitrate only logs and reports.
         */
        public void OnClarityMessage(int bitrate, int fps) {
            final List<Object> param = new ArrayList<>();
            param.add(bitrate);
            param.add(fps);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.SERVER_CHANGE_BITRATE, param);
                }
            });
        }

        /**
         * Builds [type]; doServerDegradePublish treats 1 as CDN and 2 as the H264 stop case.
         */
        public void OnDegradePublish(int type)
        {
            final List<Object> param = new ArrayList<>();
            param.add(type);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.SERVER_DEGRADE_PUBLISH, param);
                }
            });
        }

        /**
         * Builds [event, msg], the layout doAudioMediaStats checks; a null message fails its
         * String check and is ignored.
         */
        public void OnMediaStats(MediaEvent event, String msg) {
            final List<Object> param = new ArrayList<>();
            param.add(event);
            param.add(msg);
            internalExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    stateChart.Run(LivePublisherStateChart.Action.AUDIO_MEDIA_STATS, param);
                }
            });
        }
    }

}
