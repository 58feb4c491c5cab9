/*
 * A camera view that drives a live-stream publisher SDK. It tracks the preview and publish
 * lifecycle in an internal state machine. It passes every captured frame, as raw NV21 bytes or as
 * a camera texture, through an optional OpenGL filter chain before handing it to the SDK's sink.
 * SDK callbacks go first to DegradePublishObserver, which handles the degrade error codes by
 * replaying the last startPublish call stored in DegradePublishConfig. Everything else goes to
 * ProxyObserver, which updates the end and pause flags and notifies the caller's observer. Frame
 * callbacks and the filter and mirror setters share syncLock. Callers must construct the view,
 * then call init before any preview or publish call.
 */
package com.jd.livecast;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.jd.jdrtc.VideoCallHelper;
import com.jd.jdrtc.YuvUtils;
import com.jd.jdrtc.livesdk.LivePublisherConfigure;
import com.jd.jdrtc.livesdk.LivePublisherEffect;
import com.jd.jdrtc.livesdk.LivePublisherObserver;
import com.jd.jdrtc.livesdk.LivePublisherSdk;
import com.jd.jdrtc.livesdk.LivePublisherStatistics;
import com.jd.jdrtc.livesdk.LogUtils;
import com.jd.jdrtc.livesdk.ReportEvent;
import com.jd.jdrtc.livesdk.RtcStream;
import com.jd.jdrtc.livesdk.ViewRender;
import com.jd.livecast.filter.AREffectVideoFilter;
import com.jd.livecast.filter.AlphaBlendFilter;
import com.jd.livecast.filter.BaseVideoFilter;
import com.jd.livecast.filter.utils.OpenGLRender;
import com.jd.livecast.filter.utils.OrientationSensor;
import com.jd.livecast.filter.utils.YUVCameraRender;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.webrtc.GlRectDrawer;
import org.webrtc.NV21Buffer;
import org.webrtc.RendererCommon;

/**
 * Acts both as the preview surface and as the effect hook through which the SDK delivers captured
 * camera frames for processing.
 */
public class LivePublisherView extends ViewRender implements LivePublisherEffect {

    /**
     * Holds one publish configuration per backend environment, built in initInternal. The
     * pin-based startPublish overloads rewrite pin and userPin on every entry, not only on the
     * active one.
     */
    final Map<Environment, LivePublisherConfigure> mapConfig = new HashMap<>();

    // 收流配置结构
    public enum Environment {
        DEFAULT,            // 默认的正式配置
        PREVIEW,            // 内网测试后台
        INDONESIA           // 印尼后台
    }

    /**
     * Prefix added by every logToSdk* helper, so messages from the app can be told apart from the
     * SDK's own lines in the same log.
     */
    private static final String SDK_LOG_TAG = "FromApp: ";
    /**
     * Created lazily on the first captured frame, so it is bound to the Looper of the capture
     * thread. GL teardown runnables are posted here so they run on the thread that owns the GL
     * objects.
     */
    private Handler cameraHandler;
    /**
     * Guards the filter list, enableVideoFilter, the mirror flags and isLightOn between UI-thread
     * calls and the frame callbacks.
     */
    private final Object syncLock = new Object();

    /**
     * Renders camera OES textures for the texture capture path. It is re-initialised whenever the
     * rotated frame size changes.
     */
    private OpenGLRender openGLRender;
    private YUVCameraRender mYUVCameraRender;
    private PrivateGlDrawer privateGlDrawer;
    /**
     * Order is the draw order. AlphaBlendFilter instances are appended and all other filters are
     * prepended, so blends always run after the other effects.
     */
    final private LinkedList<BaseVideoFilter> filters = new LinkedList<>();
    private WindowManager windowManager;
    private final ProxyObserver proxyObserver = new ProxyObserver();
    /**
     * Gets one random id per startPublishInternal call. stopPublishInternal removes the oldest id
     * and stops the SDK only when none remain, so two starts need two stops.
     */
    private final List<String> listPublishId = new ArrayList<>();
    /**
     * Scratch copy of the raw NV21 frame, used as the source when mirroring into the caller's
     * array. It is reallocated only when the frame size changes.
     */
    private ByteBuffer lastByteBuffer;

    /**
     * The last* fields keep the arguments of the latest startPublishInternal call, so
     * resumePublish and restartPublish can start the same stream again.
     */
    private LivePublisherConfigure lastConfigure;
    private String lastPublishUri;
    private LivePublisherSdk.Profile lastProfile;
    private boolean lastPortraitMode;
    private boolean lastDegrade;
    /**
     * Set true by ProxyObserver.onPublishEnd and false by onPublishSuccess. restartPublish uses it
     * to choose between a full stop and restart, or just a network reconnect.
     */
    public boolean isPublishEnd = false;

    /**
     * True only when the SDK reported publish end while the state was PUBLISH_PAUSE.
     */
    public boolean isPublishPaused = false;
    private boolean isLightOn = false;
    /**
     * Camera facing saved just before a pause stops the publish, then passed back when publishing
     * restarts. Defaults to the front camera.
     */
    private boolean restoreFrontCamera = true;
    /**
     * Set by onFirstFrameAvailable. It forces the next frame to rebuild the renderer and resize
     * all filters even if the size is unchanged, and is then cleared.
     */
    private boolean isFirstFrameReceived = false;

    /**
     * When false, both frame paths skip the filter chain entirely and forward frames unchanged
     * apart from mirroring and matrix setup.
     */
    private boolean enableVideoFilter = false;

    private LivePublisherSdk livePublisherSdk;
    /**
     * Created in init and dereferenced by every startPublish overload, so init must be called
     * before publishing.
     */
    private DegradePublishConfig mDegradePublishConfig = null;
    /**
     * Selects which mapConfig entry the pin-based startPublish overloads publish with. It changes
     * only through setEnvironment.
     */
    private Environment currentEnv = Environment.DEFAULT;

    private final Context mContext;

    /**
     * The constructor runs initSdk and builds the environment configurations, but no SDK instance
     * exists until init(observer) is called.
     */
    public LivePublisherView(Context context) {
        super(context);
        mContext = context;
        initInternal();
    }

    public LivePublisherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initInternal();
    }

    /**
     * Static, so it can be set before any view exists. It simply forwards to the SDK's global
     * debug switch.
     */
    public static void setEnableDebug(boolean enable) {
        LivePublisherSdk.setEnableDebug(enable);
    }

    /**
     * Each logToSdk* overload prefixes SDK_LOG_TAG and forwards to the LogUtils call of the same
     * level.
     */
    public void logToSdkDebug(String msg) {
        LogUtils.d(SDK_LOG_TAG + msg);
    }

    public void logToSdkDebug(String msg, Throwable e) {
        LogUtils.d(SDK_LOG_TAG + msg, e);
    }

    public void logToSdkInfo(String msg) {
        LogUtils.i(SDK_LOG_TAG + msg);
    }

    public void logToSdkInfo(String msg, Throwable e) {
        LogUtils.i(SDK_LOG_TAG + msg, e);
    }

    public void logToSdkError(String msg) {
        LogUtils.e(SDK_LOG_TAG + msg);
    }

    public void logToSdkError(String msg, Throwable e) {
        LogUtils.e(SDK_LOG_TAG + msg, e);
    }

    public void logToSdkVerbose(String msg) {
        LogUtils.v(SDK_LOG_TAG + msg);
    }

    public void logToSdkVerbose(String msg, Throwable e) {
        LogUtils.v(SDK_LOG_TAG + msg, e);
    }

    public void logToSdkWarning(String msg) {
        LogUtils.w(SDK_LOG_TAG + msg);
    }

    public void logToSdkWarning(String msg, Throwable e) {
        LogUtils.w(SDK_LOG_TAG + msg, e);
    }

    /**
     * Safe to call more than once. Each call replaces the observer that callbacks go to, but the
     * SDK, the degrade config and the base renderer are created only on the first call.
     */
    public void init(LivePublisherObserver observer) {

        LogUtils.d("call function: LivePublisherView.init: (" + observer + ")");

        proxyObserver.setRealObserver(observer);

        if (livePublisherSdk == null) {
            mDegradePublishConfig = new DegradePublishConfig();
            // The SDK reports to DegradePublishObserver, not to ProxyObserver directly, so degrade
            // errors can be handled before the app sees them.
            livePublisherSdk = new LivePublisherSdk(new DegradePublishObserver());

            livePublisherSdk.attachEffectImpl(this);
            // Gives the base view the SDK's context and PrivateGlDrawer, so on-screen drawing goes
            // through that drawer.
            super.init(livePublisherSdk.getContext(), privateGlDrawer);
        }
    }

    /**
     * Saves the arguments for degrade replay and normalises the pins. For example, " Ab C" becomes
     * "abc". Null or empty pins leave the device-generated pin in place. Nothing is published if
     * the current environment has no configuration.
     */
    public void startPublish(String pin, String userPin, String uri, LivePublisherSdk.Profile profile,
                             boolean portraitMode, boolean degrade) {
        LogUtils.d("call function: LivePublisherView.startPublish: (pin=" + pin
                + ", UserPin=" + userPin + ", uri=" + uri + ", profile=" + profile
                + ", portrait=" + portraitMode + ", degrade=" + degrade + ")");

        // Stored before normalisation, so a degrade replay normalises the same raw values again.
        mDegradePublishConfig.updateParams(pin, userPin, uri, profile, portraitMode, degrade);
        //将pin,userPin都统一小写，去掉空格
        for (Map.Entry<Environment, LivePublisherConfigure> obj : mapConfig.entrySet()) {
            if (!TextUtils.isEmpty(pin)) {
                obj.getValue().setPin(pin.replaceAll(" ", "").toLowerCase());
            }
            if (!TextUtils.isEmpty(userPin)) {
                obj.getValue().setUserPin(userPin.replaceAll(" ", "").toLowerCase());
            }
        }
        LivePublisherConfigure configure = mapConfig.get(currentEnv);
        if (configure != null) {
            // The report session id is made from the normalised pin and userPin, so it matches
            // what the SDK publishes with.
            ReportEvent.getInstance().initReport(LivePublisherSdk.MakeSid(configure.getPin(), configure.getUserPin())
                    , configure.getApp());
            ReportEvent.getInstance().pushPublishStart();
            startPublishInternal(configure, uri, profile, portraitMode, true, degrade);
        }
    }

    /**
     * Same as the previous overload, but it also writes app into the active environment's
     * configuration. That value stays there for later calls that do not pass an app.
     */
    public void startPublish(String pin, String userPin, String uri, LivePublisherSdk.Profile profile,
                             boolean portraitMode, boolean degrade, String app) {
        LogUtils.d("call function: LivePublisherView.startPublish: (pin=" + pin
                + ", UserPin=" + userPin + ", uri=" + uri + ", profile=" + profile
                + ", portrait=" + portraitMode + ", degrade=" + degrade + ")");

        mDegradePublishConfig.updateParams(pin, userPin, uri, profile, portraitMode, degrade, app);
        //将pin,userPin都统一小写，去掉空格
        for (Map.Entry<Environment, LivePublisherConfigure> obj : mapConfig.entrySet()) {
            if (!TextUtils.isEmpty(pin)) {
                obj.getValue().setPin(pin.replaceAll(" ", "").toLowerCase());
            }
            if (!TextUtils.isEmpty(userPin)) {
                obj.getValue().setUserPin(userPin.replaceAll(" ", "").toLowerCase());
            }
        }
        LivePublisherConfigure configure = mapConfig.get(currentEnv);
        if (configure != null) {
            // Set before initReport, so the report carries this app rather than the environment's
            // default.
            configure.setApp(app);
            ReportEvent.getInstance().initReport(LivePublisherSdk.MakeSid(configure.getPin(), configure.getUserPin())
                    , configure.getApp());
            ReportEvent.getInstance().pushPublishStart();
            startPublishInternal(configure, uri, profile, portraitMode, true, degrade);
        }
    }

    /**
     * Publishes with the caller's configuration instead of mapConfig. Its pins are lowercased and
     * stripped of spaces in place by startPublishInternal.
     */
    public void startPublish(LivePublisherConfigure configure, String uri, LivePublisherSdk.Profile profile,
                             boolean portraitMode, boolean degrade) {
        LogUtils.d("call function: LivePublisherView.startPublish: (configure=" + configure
                + ", uri=" + uri + ", profile=" + profile
                + ", portrait=" + portraitMode + ", degrade=" + degrade + ")");

        mDegradePublishConfig.updateParams(configure, uri, profile, portraitMode, degrade);

        ReportEvent.getInstance().initReport(LivePublisherSdk.MakeSid(configure.getPin(), configure.getUserPin())
                , configure.getApp());

        ReportEvent.getInstance().pushPublishStart();
        startPublishInternal(configure, uri, profile, portraitMode, true, degrade);
    }

    /**
     * The state goes back to INIT even when stopPublishInternal returns early because other
     * publish ids are still pending.
     */
    public void stopPublish() {

        LogUtils.d("call function: LivePublisherView.stopPublish");

        ReportEvent.getInstance().pushPublishStop();

        stopPublishInternal(true);
        SetStateInternal(State.INIT);
    }

    /**
     * Only starts from INIT, and always opens the front camera, since the last argument to the SDK
     * is true. Calls in any other state are ignored.
     */
    public void startPreview(LivePublisherSdk.Profile profile, boolean portraitMode) {

        LogUtils.d("call function: LivePublisherView.startPreview: (profile=" + profile
                + ", portrait=" + portraitMode + ")");

        if (livePublisherSdk != null) {
            if (currentState == State.INIT) {
                setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
                SetStateInternal(State.PREVIEW);
                livePublisherSdk.startPreview(profile, portraitMode, this, true);
            }
        }
    }

    /**
     * Only acts in PREVIEW or PREVIEW_PAUSE. It resets the torch flag because stopping the preview
     * leaves no camera to light.
     */
    public void stopPreview() {
        LogUtils.d("call function: LivePublisherView.stopPreview");
        if (livePublisherSdk != null) {
            if (currentState == State.PREVIEW || currentState == State.PREVIEW_PAUSE) {
                SetStateInternal(State.INIT);
                isLightOn = false;
                livePublisherSdk.stopPreview();
                clearImage();
            }
        }
    }

    /**
     * The torch flag is cleared only when leaving the back camera. Rendering is paused until
     * onFirstFrameAvailable sees the new camera's first frame.
     */
    public void switchCamera() {
        LogUtils.d("call function: LivePublisherView.switchCamera");
        if (livePublisherSdk != null) {
            synchronized (syncLock) {
                if(!isFrontCamera()){
                    isLightOn = false;
                }
            }
            pauseRender();
            livePublisherSdk.switchCamera();
        }
    }

    /**
     * Returns false for a VR source and true when no SDK exists yet. As a side effect it clears
     * isLightOn whenever the front camera is active. Locking syncLock again is allowed because
     * Java monitors are reentrant, as in the call from controlLight.
     */
    public boolean isFrontCamera() {

        if (LivePublisherConfigure.isUseVRSource()) {
            return false;
        }
        boolean ret = true;
        if (livePublisherSdk != null) {
            synchronized (syncLock) {
                ret = livePublisherSdk.isFrontCamera();
                if(ret){
                    isLightOn = false;
                }
            }
        }
        return ret;
    }

    /**
     * Kept for older callers. restartPublish calls the same reconnectNetwork when the publish has
     * not ended.
     */
    @Deprecated
    public void notifyNetWorkAvailable(LivePublisherSdk.NetWorkType type) {
        LogUtils.d("call function: LivePublisherView.notifyNetWorkAvailable: (type=" + type + ")");
        if (livePublisherSdk != null)
            livePublisherSdk.reconnectNetwork(type);
    }

    /**
     * After a publish end it stops, pauses and immediately restarts. For example, PUBLISH goes to
     * PUBLISH_PAUSE, then startPublishInternal sets PUBLISH with the saved facing. PREVIEW goes to
     * PREVIEW_PAUSE and back to PREVIEW. If the publish has not ended, only the network is
     * reconnected.
     */
    public void restartPublish(LivePublisherSdk.NetWorkType type) {
        LogUtils.d("call function: LivePublisherView.restartPublish: (type="
                + type + ",isPublishEnd=" + isPublishEnd + ")");

        if (livePublisherSdk == null) {
            return;
        }

        // The first block moves an active state into its pause state. The second block then
        // resumes from that pause state, so a single call performs both halves.
        if (isPublishEnd) {

            if (currentState == State.PUBLISH) {
                restoreFrontCamera = isFrontCamera();
                stopPublishInternal(true);
                SetStateInternal(State.PUBLISH_PAUSE);
                if (proxyObserver != null) {
                    ReportEvent.getInstance().pushPublishPause();
                }
            } else if (currentState == State.PREVIEW) {
                SetStateInternal(State.PREVIEW_PAUSE);
                livePublisherSdk.doBackground(true);
            }

            // INIT is included so a publish that ended after stopPublish can be started again with
            // the saved arguments.
            if (currentState == State.PUBLISH_PAUSE || currentState == State.INIT) {
                startPublishInternal(lastConfigure,
                        lastPublishUri, lastProfile, lastPortraitMode,
                        restoreFrontCamera, lastDegrade);
                if (proxyObserver != null) {
                    ReportEvent.getInstance().pushPublishResume();
                }
            } else if (currentState == State.PREVIEW_PAUSE) {
                SetStateInternal(State.PREVIEW);
                livePublisherSdk.doBackground(false);
            }
        } else {
            livePublisherSdk.reconnectNetwork(type);
        }
    }

    /**
     * Resumes from PUBLISH_PAUSE with the saved arguments and camera facing. PREVIEW_PAUSE only
     * brings the SDK back to the foreground. Other states are ignored.
     */
    public void resumePublish() {
        LogUtils.d("call function: LivePublisherView.resumePublish (isPublishPaused=" + isPublishPaused + ")");
        if (livePublisherSdk != null) {
            if (currentState == State.PUBLISH_PAUSE) {
                startPublishInternal(lastConfigure,
                        lastPublishUri, lastProfile, lastPortraitMode,
                        restoreFrontCamera, lastDegrade);
                ReportEvent.getInstance().pushPublishResume();
            } else if (currentState == State.PREVIEW_PAUSE) {
                SetStateInternal(State.PREVIEW);
                livePublisherSdk.doBackground(false);
            }
        }
    }

    /**
     * Pausing a publish stops it on the SDK side, so resumePublish has to start it again. Pausing
     * a preview only sends the SDK to the background.
     */
    public void pausePublish() {
        LogUtils.d("call function: LivePublisherView.pausePublish");
        if (livePublisherSdk != null) {
            if (currentState == State.PUBLISH) {
                // Captured before the stop so the same camera is reopened on resume.
                restoreFrontCamera = isFrontCamera();
                stopPublishInternal(true);
                SetStateInternal(State.PUBLISH_PAUSE);
                ReportEvent.getInstance().pushPublishPause();
            } else if (currentState == State.PREVIEW) {
                SetStateInternal(State.PREVIEW_PAUSE);
                livePublisherSdk.doBackground(true);
            }
        }
    }

    /**
     * Returns null until init has created the SDK.
     */
    public LivePublisherStatistics getStatistics() {
        LogUtils.d("call function: LivePublisherView.getStatistics");
        LivePublisherStatistics statistics = null;
        if (livePublisherSdk != null) {
            statistics = livePublisherSdk.getStatistics();
        }
        return statistics;
    }

    /**
     * Refuses, returning false, when the front camera is active. The SDK is used without a null
     * check, so init must have been called.
     */
    public boolean controlLight(boolean on) {
        LogUtils.d("call function: LivePublisherView.controlLight: (on=" + on + ")");
        synchronized (syncLock) {
            if(isFrontCamera()){
                return false;
            }
            isLightOn = on;
            // Only the SDK call changes the hardware. isLightOn is just this view's record of the
            // last request.
            livePublisherSdk.controlLight(on);
            return true;
        }
    }

    public void selectProfile(LivePublisherSdk.Profile profile) {
        LogUtils.d("call function: LivePublisherView.selectProfile: (profile=" + profile + ")");
        if (livePublisherSdk != null) {
            livePublisherSdk.selectProfile(profile);
        }
    }

    /**
     * Returns the cached flag that controlLight, camera switches and stops maintain. It does not
     * query the camera.
     */
    public boolean isLightOn() {
        LogUtils.d("call function: LivePublisherView.isLightOn");
        return isLightOn;
    }

    /**
     * Note that PREVIEW also counts as paused, as does an end that arrived during PUBLISH_PAUSE.
     */
    public boolean isPaused() {
        LogUtils.d("call function: LivePublisherView.isPaused");
        return isPublishPaused || currentState == State.PREVIEW_PAUSE
                || currentState == State.PUBLISH_PAUSE || currentState == State.PREVIEW;
    }

    /**
     * Runs once per constructor. It sets the INIT state, initialises the SDK with the application
     * context, builds the three environment configurations and creates the GL helpers.
     */
    private void initInternal() {

        currentState = State.INIT;
        LivePublisherSdk.initSdk(mContext.getApplicationContext());

        LivePublisherConfigure.Builder builder = new LivePublisherConfigure.Builder();
        // One device identity shared by all environments. For a device model "Model X", the pin
        // becomes "modelx@" followed by the UUID without dashes, lowercased.
        String randomStr = UUID.randomUUID().toString();
        String pinName = (Build.MODEL + "@" + randomStr).replaceAll(" ", "")
                .replaceAll("-", "");

        // The same builder is reused for each environment, and every field is set again before
        // each build.
        mapConfig.put(Environment.DEFAULT,
                builder
                        .host("live-default.example")
                        .port("2001")
                        .app("live")
                        .pin(pinName.toLowerCase())
                        .token("randomStr")
                        .tls(true)
                        .build());

        //内网后台参数
        mapConfig.put(Environment.PREVIEW,
                builder
                        .host("live-preview.example")
                        .port("2000")
                        .app("livelink")
                        .pin(pinName.toLowerCase())
                        .token("randomStr")
                        .tls(false)
                        .build());

        //印尼后台参数
        mapConfig.put(Environment.INDONESIA,
                builder
                        .host("live-region.example")
                        .port("2000")
                        .app("livelink")
                        .pin(pinName.toLowerCase())
                        .token("randomStr")
                        .tls(false)
                        .build());

        // Only the helper objects are created here. Their GL state is initialised later on the
        // capture thread, once the first frame size is known.
        openGLRender = new OpenGLRender(mContext);
        OrientationSensor.start(mContext);
        privateGlDrawer = new PrivateGlDrawer();
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mYUVCameraRender = new YUVCameraRender();
        // Calls the base implementation directly, bypassing this class's override, so
        // hasMirrorChange stays false at construction.
        super.setMirror(false);
    }

    /**
     * Runs only from INIT, PREVIEW or one of the pause states, so a second call while already in
     * PUBLISH is ignored. It normalises pins on the configuration object itself, then records the
     * arguments.
     */
    private void startPublishInternal(LivePublisherConfigure configure, String uri,
                                      LivePublisherSdk.Profile profile, boolean portraitMode,
                                      boolean frontCamera, boolean degrade) {
        if (livePublisherSdk != null) {
            if (currentState == State.INIT || currentState == State.PREVIEW ||
                    currentState == State.PREVIEW_PAUSE || currentState == State.PUBLISH_PAUSE) {
                setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

                // When a preview is already running, its current camera wins over the frontCamera
                // argument, so publishing does not flip the camera.
                if (currentState == State.PREVIEW) {
                    frontCamera = isFrontCamera();
                }

                SetStateInternal(State.PUBLISH);

                // A random UUID with its dashes removed, used to pair this start with one later
                // stopPublishInternal.
                String id = UUID.randomUUID().toString().replaceAll("-", "");
                listPublishId.add(id);
                LogUtils.d("startPublishInternal id: " + id);
                //将pin,userPin都统一小写，去掉空格
                if (!TextUtils.isEmpty(configure.getPin())) {
                    configure.setPin(configure.getPin().replaceAll(" ", "").toLowerCase());
                }
                if (!TextUtils.isEmpty(configure.getUserPin())) {
                    configure.setUserPin(configure.getUserPin().replaceAll(" ", "").toLowerCase());
                }

                // Stored after normalisation, so restarts reuse the cleaned pins.
                lastConfigure = configure;
                lastPublishUri = uri;
                lastProfile = profile;
                lastPortraitMode = portraitMode;
                lastDegrade = degrade;
                // The preview is started for the chosen profile and camera before the publish is
                // started.
                livePublisherSdk.startPreview(profile, portraitMode, this, frontCamera);

                livePublisherSdk.startPublish(configure, uri, profile, portraitMode,
                        this, frontCamera, degrade);
            }
        }
    }

    @Override
    public void onCapturerStarted() {
    }

    /**
     * Handles NV21 byte frames. It mirrors the front camera in the bytes if requested. With
     * filters enabled, it uploads the frame to a texture, runs the chain and sinks a texture. On
     * an exception or a texture id of -1, it falls back to sinking the bytes.
     */
    @Override
    public void onByteBufferFrameCaptured(byte[] data, int width, int height, int rotation,
                                          long timeStamp,
                                          VideoCallHelper.VideoTrackSourceObserver observer, NV21Buffer buffer) {

        // Called on every frame so the handler binds to this capture thread.
        initCameraHandler();
        synchronized (syncLock) {
            try {
                int tempW;
                int tempH;

                // tempW and tempH are the upright output size. For example, 1280x720 at rotation
                // 90 or 270 becomes 720x1280, while rotation 0 keeps 1280x720.
                if (rotation % 180 == 90) {
                    tempW = height;
                    tempH = width;
                } else {
                    tempW = width;
                    tempH = height;
                }

                boolean portrait = livePublisherSdk.getPortraitMode();
                boolean frontCamera = isFrontCamera();
                // Mirroring is done on the raw bytes, so the byte fallback and the face detection
                // below both see the mirrored image.
                if (frontCamera && isFrameMirror) {
                    if (lastWidth != width || lastHeight != height) {
                        lastWidth = width;
                        lastHeight = height;
                        // NV21 is a full-size Y plane plus half-size interleaved chroma. For
                        // example, 1280x720 needs 1280*720*3/2 = 1382400 bytes.
                        lastByteBuffer = ByteBuffer.allocate(width * height * 3 / 2);
                    }
                    // 先拷贝原始帧，再镜像写回 data
                    lastByteBuffer.put(data, 0, lastByteBuffer.capacity()).position(0);
                    // Reads the copy and writes the mirrored frame back into data. Writing in
                    // place over the source would read pixels that were already overwritten.
                    YuvUtils.Nv21Mirror(lastByteBuffer.array(), data, width, height, rotation);
                }

                // Each frame reads the current flag under the lock, so enableFilter takes effect
                // on the next frame.
                if (enableVideoFilter) {

                    boolean sizeChange = false;

                    // The renderer is rebuilt, and sizeChange triggers filter resizes, when the
                    // upright size differs from the viewport or after a first-frame reset.
                    if (mYUVCameraRender.getViewPortWidth() != tempW ||
                            mYUVCameraRender.getViewPortHeight() != tempH || isFirstFrameReceived) {

                        isFirstFrameReceived = false;
                        hasMirrorChange = false;
                        sizeChange = true;
                        mYUVCameraRender.initGL(tempW, tempH);
                        mYUVCameraRender.setRotation(rotation, frontCamera, portrait);

                    }

                    // On this path the change only needs clearing, because mirroring was already
                    // applied to the bytes above.
                    if (hasMirrorChange) {
                        hasMirrorChange = false;
                    }
                    mYUVCameraRender.draw(data, frontCamera && portrait);
                    int texture = mYUVCameraRender.getOutTexture();

                    // Submits the GL commands that produced the texture before the filters sample
                    // it.
                    GLES20.glFlush();

                    // Stays true only if every filter is disabled. All filters are still
                    // initialised and resized below, even when disabled.
                    boolean filterIsEmpty = true; // 渲染滤镜链是否为空

                    for (BaseVideoFilter filter : filters) {
                        if (filter instanceof AlphaBlendFilter) {
                            AlphaBlendFilter blendFilter = (AlphaBlendFilter) filter;
                            blendFilter.setProcessYuv(true);
                        }
                        // The first frame a filter sees initialises it and sends its first size
                        // notification. After that, only real size changes are forwarded.
                        boolean init = filter.isInit();
                        if (!init) {
                            filter.onInit(tempW, tempH);
                            filter.onSizeChange(tempW, tempH, rotation, frontCamera, portrait);
                        } else {
                            if (sizeChange) {
                                filter.onSizeChange(tempW, tempH, rotation, frontCamera, portrait);
                            }
                        }

                        if (filter.isEnable()) {
                            filterIsEmpty = false;
                        }
                    }

                    // ARFacetracker
                    if (!filterIsEmpty) {
                        // Once any filter is enabled, every filter in the list draws in order,
                        // each taking the previous output texture.
                        for (BaseVideoFilter filter : filters) {

                            if (filter instanceof AREffectVideoFilter) {
                                // Face detection works on the raw NV21 bytes of the frame's own
                                // size, which are already mirrored above for a mirrored front camera.
                                if (filter.isEnable()){
                                    ((AREffectVideoFilter) filter).FaceDetect(data, width,
                                            height, frontCamera, isFrameMirror);
                                }
                            }
                            // Passes the mirror flag without the front-camera check, unlike the
                            // texture path.
                            texture = filter.onDrawTexture(texture, tempW, tempH, rotation, isFrameMirror);
                        }
                    }

                    // A texture id of -1 means the GL output is not usable, so the code drops
                    // through to the byte sink below.
                    if (texture != -1) {
                        // Keeps the NV21 buffer alive after this callback returns, since the
                        // texture frame is handed on together with it.
                        buffer.retain();
                        // Rotation is sent as 0 because tempW and tempH are already upright. The
                        // matrix is the identity times a vertical flip, to match GL's bottom-up
                        // texture rows.
                        observer.sinkTextureEx(tempW, tempH, texture, RendererCommon.multiplyMatrices(RendererCommon.identityMatrix(), RendererCommon.verticalFlipMatrix()), 0, timeStamp, buffer);
                        return;
                    }

                }
            } catch (Exception e) {
                // Any failure in the GL path is logged and the frame still goes out as bytes, so
                // capture continues without effects.
                e.printStackTrace();
            }

            // Reached when filters are off, when the texture is -1, or after an exception.
            observer.sinkByteBuffer(data, width, height, rotation, timeStamp, buffer);
            return;
        }
    }

    /**
     * Handles OES texture frames. It preprocesses the camera texture and writes a rotation and
     * flip matrix into the caller's transformMatrix. Optionally it runs the filter chain, then
     * sinks the texture with the original size and rotation.
     */
    @Override
    public void onTextureFrameCaptured(int width, int height, int oesTextureId, float[] transformMatrix,
                                       int rotationDegree, long timeStamp,
                                       VideoCallHelper.VideoTrackSourceObserver observer) {
        initCameraHandler();

        synchronized (syncLock) {
            int tempW;
            int tempH;
            // Same upright-size rule as the byte path. For example, 640x480 at rotation 90 gives
            // 480x640.
            if (rotationDegree % 180 == 90) {
                tempW = height;
                tempH = width;
            } else {
                tempW = width;
                tempH = height;
            }

            boolean portrait = livePublisherSdk.getPortraitMode();
            boolean frontCamera = isFrontCamera();
            boolean sizeChange = false;

            // Rebuilds the viewport, texture coordinates and vertex buffer on a size change or
            // after a first-frame reset.
            if (openGLRender.getViewPortWidth() != tempW || openGLRender.getViewPortHeight() != tempH || isFirstFrameReceived) {
                isFirstFrameReceived = false;
                hasMirrorChange = false;
                sizeChange = true;
                openGLRender.init(tempW, tempH);
                // Flips horizontally for the front camera only when mirroring is off. The
                // landscape flag is the inverse of portrait mode.
                openGLRender.adjustTextureBuffer(rotationDegree, frontCamera && !isFrameMirror, !portrait);
                openGLRender.calculateVertexBuffer(tempW, tempH, tempW, tempH);
            }

            // Unlike the byte path, a mirror toggle must rebuild the texture coordinates, because
            // mirroring here is done by the renderer.
            if (hasMirrorChange) {
                hasMirrorChange = false;
                openGLRender.adjustTextureBuffer(rotationDegree, frontCamera && !isFrameMirror, !portrait);
            }

            int texture;
            // A VR source's texture is forwarded without preprocessing.
            if (LivePublisherConfigure.isUseVRSource()) {
                // 假如在VR模式，那么暂时不处理图像
                texture = oesTextureId;
            } else {
                texture = openGLRender.preProcess(oesTextureId);
            }

            // Rotates the identity by the frame rotation, then multiplies by a flip chosen by
            // source and orientation. The front camera and VR use the identity in portrait and a
            // horizontal flip in landscape. The back camera uses a vertical flip in portrait and
            // the identity in landscape.
            float[] use = RendererCommon.rotateTextureMatrix(RendererCommon.identityMatrix(),
                    rotationDegree);
            float[] tempTransformMatrix;

            if (LivePublisherConfigure.isUseVRSource()) {
                if (portrait) {
                    tempTransformMatrix = RendererCommon.identityMatrix();
                } else {
                    tempTransformMatrix = RendererCommon.horizontalFlipMatrix();
                }
            } else { // 前后摄像头处理不同
                if (frontCamera) {
                    if (portrait) {
                        tempTransformMatrix = RendererCommon.identityMatrix();
                    } else {
                        tempTransformMatrix = RendererCommon.horizontalFlipMatrix();
                    }
                } else {
                    if (portrait) {
                        tempTransformMatrix = RendererCommon.verticalFlipMatrix();
                    } else {
                        tempTransformMatrix = RendererCommon.identityMatrix();
                    }
                }
            }

            float[] set = RendererCommon.multiplyMatrices(use, tempTransformMatrix);
            // Overwrites the caller's array in place, so the sink below receives the adjusted
            // matrix.
            System.arraycopy(set, 0, transformMatrix, 0, set.length);

            if (enableVideoFilter) {

                try {
                    boolean filterIsEmpty = true; // 渲染滤镜链是否为空

                    // Same initialise, resize and enabled-check loop as the byte path, but blend
                    // filters are told that their input is not YUV.
                    for (BaseVideoFilter filter : filters) {
                        if (filter instanceof AlphaBlendFilter) {
                            AlphaBlendFilter blendFilter = (AlphaBlendFilter) filter;
                            blendFilter.setProcessYuv(false);
                        }
                        boolean init = filter.isInit();
                        if (!init) {
                            filter.onInit(tempW, tempH);
                            filter.onSizeChange(tempW, tempH, rotationDegree, frontCamera, portrait);
                        } else {
                            if (sizeChange) {
                                filter.onSizeChange(tempW, tempH, rotationDegree, frontCamera, portrait);
                            }
                        }

                        if (filter.isEnable()) {
                            filterIsEmpty = false;
                        }
                    }

                    if (!filterIsEmpty) {
                        // 滤镜链出错时仍发送未经滤镜处理的纹理
                        int outTexture = texture;
                        for (BaseVideoFilter filter : filters) {
                            outTexture = filter.onDrawTexture(outTexture, tempW, tempH, rotationDegree, isFrameMirror && frontCamera);
                            // Each filter pass restamps the frame with the current elapsedRealtime
                            // in nanoseconds. For example, 5000 ms becomes 5000000000 ns, so
                            // filtered frames carry processing time rather than capture time.
                            timeStamp = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
                        }
                        texture = outTexture;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sent with the unrotated width and height plus rotationDegree, unlike the byte path's
            // upright size with rotation 0.
            observer.sinkTexture(width, height, texture, transformMatrix, rotationDegree, timeStamp);
        }
    }

    /**
     * Destroys every filter and both renderers, while keeping the filters in the list. The handler
     * is cleared so the next capture session binds a new one to its own thread.
     */
    @Override
    public void onCapturerStopped() {
        LogUtils.d("call function: LivePublisherView.onCapturerStopped:");

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.d("do LivePublisherView.onCapturerStopped:");
                for (BaseVideoFilter filter : filters) {
                    filter.onDestroy();
                }

                // 清理完所有filter后释放GL资源
                openGLRender.destroy();
                mYUVCameraRender.releaseGL();
            }
        };

        // Posting runs the cleanup on the capture thread that owns the GL objects. Without a
        // handler, it runs inline on the calling thread.
        if (cameraHandler != null) {
            cameraHandler.post(runnable);
            cameraHandler = null;
        } else {
            runnable.run();
        }
    }

    /**
     * Ends the render pause that switchCamera started, and forces the next frame to rebuild the GL
     * state for the new camera.
     */
    @Override
    public void onFirstFrameAvailable() {
        resumeRender();
        isFirstFrameReceived = true;
    }

    @Override
    public void onCameraClosed() {
        LogUtils.d("call function: LivePublisherView.onCameraClosed:");
    }

    /**
     * new Handler() throws on a thread that has no Looper. The exception is logged and the handler
     * stays null, so later cleanup runs inline.
     */
    private void initCameraHandler() {
        if (cameraHandler == null) {
            try {
                cameraHandler = new Handler();
            } catch (Exception e) {
                LogUtils.w("initCameraHandler: " + e.getMessage());
            }
        }
    }

    /**
     * Does not call the base class. It records the flag and marks a change so the texture path
     * rebuilds its coordinates on the next frame.
     */
    @Override
    public void setMirror(final boolean mirror) {
        LogUtils.d("call function: LivePublisherView.setMirror: (mirror=" + mirror + ")");
        synchronized (syncLock) {
            isFrameMirror = mirror;
            hasMirrorChange = true;
        }
    }

    /**
     * Example: adding A, then a blend filter, then B gives [B, A, blend]. Adding the same filter
     * twice puts it in the list twice.
     */
    public void addFilter(final BaseVideoFilter filter) {
        LogUtils.d("call function: LivePublisherView.addFilter: (filter=" + filter + ")");
        synchronized (syncLock) {
            if (filter instanceof AlphaBlendFilter) {
                filters.addLast(filter);
            } else {
                filters.addFirst(filter);
            }
        }
    }

    public void enableFilter(boolean enable) {
        LogUtils.d("call function: LivePublisherView.enableFilter: (enable=" + enable + ")");
        synchronized (syncLock) {
            enableVideoFilter = enable;
        }
    }

    /**
     * Removes the filter under the lock so the next frame no longer draws it, then destroys it on
     * the capture thread. The same runnable also tears down both shared renderers.
     */
    public void removeFilter(final BaseVideoFilter filter) {
        LogUtils.d("call function: LivePublisherView.removeFilter: (filter=" + filter + ")");
        synchronized (syncLock) {
            filters.remove(filter);
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.d("do LivePublisherView.removeFilter: (filter=" + filter + ")");
                filter.onDestroy();
                // 把对应的资源释放
                openGLRender.destroy();
                mYUVCameraRender.releaseGL();
            }
        };
        // Unlike onCapturerStopped, this keeps the handler so later frames and removals still use
        // the same thread.
        if (cameraHandler != null) {
            cameraHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void removeAllFilter() {
        LogUtils.d("call function: LivePublisherView.removeAllFilter");
        removeAllFilterInternal();
    }

    public void setCaptureToBuffer(boolean capture) {
        if (livePublisherSdk != null) {
            livePublisherSdk.setCaptureToBuffer(capture);
        }
    }

    public boolean IsCaptureToBuffer() {
        boolean ret = false;
        if (livePublisherSdk != null) {
            ret = livePublisherSdk.IsCaptureToBuffer();
        }
        return ret;
    }

    public void setUseTracker(boolean use) {
        if (livePublisherSdk != null) {
            livePublisherSdk.setUseTracker(use);
        }
    }

    /**
     * Defaults to true when there is no SDK. The H265 and capture-to-buffer getters default to
     * false.
     */
    public boolean IsUseTracker() {
        boolean ret = true;
        if (livePublisherSdk != null) {
            ret = livePublisherSdk.IsUseTracker();
        }
        return ret;
    }

    public void setUseH265(boolean use) {
        if (livePublisherSdk != null) {
            livePublisherSdk.setUseH265(use);
        }
    }

    public boolean IsUseH265() {
        boolean ret = false;
        if (livePublisherSdk != null) {
            ret = livePublisherSdk.IsUseH265();
        }
        return ret;
    }

    public boolean IsMirror() {
        return isFrameMirror;
    }

    public Environment getEnvironment() {
        return currentEnv;
    }

    /**
     * Affects only later pin-based startPublish calls. It also turns the SDK tracker on for
     * DEFAULT and off for PREVIEW and INDONESIA.
     */
    public void setEnvironment(Environment env) {
        currentEnv = env;

        boolean use = true;
        // Reduces to env being PREVIEW or INDONESIA, so a null env leaves the tracker on.
        if (env != Environment.DEFAULT && (env == Environment.PREVIEW || env == Environment.INDONESIA)) {
            use = false;
        }

        if (livePublisherSdk != null) {
            livePublisherSdk.setUseTracker(use);
        }
    }

    /**
     * Releases the base view, the orientation sensor, the SDK and the drawer, then destroys the
     * filters. The SDK is used without a null check, so init must have run.
     */
    @Override
    public void release() {
        LogUtils.d("call function: LivePublisherView.release");
        super.release();
        OrientationSensor.stop();
        livePublisherSdk.release();
        privateGlDrawer.release();
        removeAllFilterInternal();
    }

    public LivePublisherSdk.SdkContext getSdkContext() {
        LogUtils.d("call function: LivePublisherView.getSdkContext");
        return livePublisherSdk.getContext();
    }

    public String getSdkVersion() {
        return livePublisherSdk.getSdkVersion();
    }

    /**
     * Pops the oldest publish id and stops the SDK only when no ids remain and the state is
     * PUBLISH or PUBLISH_PAUSE. brender controls whether the last image is cleared from the view.
     */
    private void stopPublishInternal(boolean brender) {
        LogUtils.d("call function: LivePublisherView.stopPublishInternal: listSize=" + listPublishId.size());
        String id = "";
        if (listPublishId.size() > 0) {
            id = listPublishId.get(0);
            listPublishId.remove(0);
        }
        LogUtils.d("stopPublishInternal id: " + id);
        // More starts than stops are still outstanding, so the publish belonging to the newer
        // start is kept running.
        if (listPublishId.size() > 0) {
            return;
        }
        if (livePublisherSdk != null) {
            if (currentState == State.PUBLISH || currentState == State.PUBLISH_PAUSE) {
                livePublisherSdk.stopPublish();
                isLightOn = false;

                if (brender) {
                    clearImage();
                }
            }
        }
    }

    // 发布流内部状态
    enum State {
        INIT,
        PREVIEW,
        PUBLISH,
        PREVIEW_PAUSE,
        PUBLISH_PAUSE,
        PUBLISH_RESTART,
        PREVIEW_RESTART,
    }

    /**
     * Ignores no-op transitions, so only real state changes are logged.
     */
    private void SetStateInternal(State state) {

        if (currentState == state) {
            return;
        }

        LogUtils.d("state transition" + '(' + currentState + "====>" + state + ')');
        currentState = state;
    }

    /**
     * Set to INIT in initInternal. It is also read from SDK callbacks in ProxyObserver to tell a
     * pause-caused end from other ends.
     */
    private State currentState;
    private int getDisplayRotation() {
        return windowManager.getDefaultDisplay().getRotation();
    }

    /**
     * Copies the list and clears it under the lock, so frame callbacks stop using the filters at
     * once. The copies are destroyed later, on the capture thread when a handler exists.
     */
    private void removeAllFilterInternal() {

        if (filters.isEmpty()) {
            return;
        }

        final LinkedList<BaseVideoFilter> tmpFilters;
        synchronized (syncLock) {
            // The runnable works on this private copy, so filters added after the clear are not
            // destroyed.
            tmpFilters = new LinkedList<>(filters);
            filters.clear();
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.d("do LivePublisherView.removeAllFilterInternal:");
                for (BaseVideoFilter filter : tmpFilters) {
                    filter.onDestroy();
                }
            }
        };
        if (cameraHandler != null) {
            cameraHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Sits between the degrade handler and the app's observer. It keeps the end and pause flags
     * current and switches the scaling when remote streams come and go.
     */
    class ProxyObserver implements LivePublisherObserver {

        private LivePublisherObserver realObserver;

        void setRealObserver(final LivePublisherObserver observer) {
            realObserver = observer;
        }

        @Override
        public void onPublishEnd(LivePublisherSdk.Error error) {
            LogUtils.d("call function: LivePublisherView.ProxyObserver.onPublishEnd:");
            isPublishEnd = true;
            if (realObserver != null) {
                // An end caused by this view's own pause is reported to the app as PUBLISH_PAUSE
                // instead of the SDK's error.
                if (currentState == State.PUBLISH_PAUSE) {
                    isPublishPaused = true;
                    realObserver.onPublishEnd(LivePublisherSdk.Error.PUBLISH_PAUSE);
                } else {
                    isPublishPaused = false;
                    realObserver.onPublishEnd(error);
                }
            }
        }

        @Override
        public void onPublishSuccess() {
            isPublishEnd = false;
            isPublishPaused = false;
            if (realObserver != null) {
                realObserver.onPublishSuccess();
            }
        }

        @Override
        public void onMediaEvent(LivePublisherSdk.MediaEvent event) {
            if (realObserver != null) {
                realObserver.onMediaEvent(event);
            }
        }

        @Override
        public void onStatistics(LivePublisherStatistics statistics) {
            if (realObserver != null) {
                realObserver.onStatistics(statistics);
            }
        }

        @Override
        public void onStreamAdd(RtcStream stream) {
            // Fits the whole picture while a remote stream is present. onStreamRemove switches
            // back to fill.
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            if (realObserver != null) {
                realObserver.onStreamAdd(stream);
            }
        }

        @Override
        public void onStreamRemove(RtcStream stream) {
            setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            if (realObserver != null) {
                realObserver.onStreamRemove(stream);
            }
        }

        @Override
        public void onBitrateLevel(int level) {
            if (realObserver != null) {
                realObserver.onBitrateLevel(level);
            }
        }
    }

    /**
     * Wraps the library's GlRectDrawer for the base view. OES draws are routed to drawRgb, so
     * frames tagged OES are sampled as ordinary 2D textures.
     */
    class PrivateGlDrawer implements RendererCommon.GlDrawer {

        private final GlRectDrawer drawer = new GlRectDrawer();

        @Override
        public void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight,
                            int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
            // Forwards the OES texture id to the RGB draw method.
            drawer.drawRgb(oesTextureId, texMatrix, frameWidth, frameHeight, viewportX, viewportY,
                    viewportWidth, viewportHeight);
        }

        @Override
        public void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight,
                            int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
            drawer.drawRgb(textureId, texMatrix, frameWidth, frameHeight, viewportX, viewportY,
                    viewportWidth, viewportHeight);
        }

        @Override
        public void drawYuv(int[] yuvTextures, float[] texMatrix, int frameWidth, int frameHeight,
                            int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
            drawer.drawYuv(yuvTextures, texMatrix, frameWidth, frameHeight, viewportX, viewportY,
                    viewportWidth, viewportHeight);
        }

        @Override
        public void release() {
            drawer.release();
        }

    }

    // 降级推流内控
    private class DegradePublishObserver implements LivePublisherObserver {

        /**
         * DEGRADE_PUBLISH tells the app, stops, and replays the last start. TO_H264_STOP only
         * stops, and TO_H264_START only replays, without telling the app. Any other error goes
         * straight to the app.
         */
        @Override
        public void onPublishEnd(LivePublisherSdk.Error error) {

            LogUtils.d("Degradepulish observer onPublishEnd error = " + error);
            // Stopping first empties the publish ids and returns to INIT, so the replayed start
            // passes the state check in startPublishInternal.
            if (error == LivePublisherSdk.Error.DEGRADE_PUBLISH) {
                proxyObserver.onPublishEnd(error);
                stopPublish();
                mDegradePublishConfig.startPublih();

            } else if (error == LivePublisherSdk.Error.DEGRADE_PUBLISH_TO_H264_STOP) {
                stopPublish();
            } else if (error == LivePublisherSdk.Error.DEGRADE_PUBLISH_TO_H264_START) {
                mDegradePublishConfig.startPublih();
            } else {
                proxyObserver.onPublishEnd(error);
            }
        }

        @Override
        public void onPublishSuccess() {
            proxyObserver.onPublishSuccess();
        }

        @Override
        public void onMediaEvent(LivePublisherSdk.MediaEvent event) {
            proxyObserver.onMediaEvent(event);
        }

        @Override
        public void onStatistics(LivePublisherStatistics statistics) {
            proxyObserver.onStatistics(statistics);
        }

        @Override
        public void onStreamAdd(RtcStream stream) {
            proxyObserver.onStreamAdd(stream);
        }

        @Override
        public void onStreamRemove(RtcStream stream) {
            proxyObserver.onStreamRemove(stream);
        }

        @Override
        public void onBitrateLevel(int level) {
            proxyObserver.onBitrateLevel(level);
        }
    }

    // 当前在处理的帧图像的宽度
    private int lastWidth = 0;

    // 当前在处理的帧图像的高度
    private int lastHeight = 0;

    // 是否切换镜像
    private boolean hasMirrorChange = false;
    private boolean isFrameMirror = false;

    /**
     * Records which startPublish overload was last used, together with its arguments. Each
     * updateParams clears the fields the other overloads use, and startPublih relies on that to
     * choose the overload to replay.
     */
    private class DegradePublishConfig {
        LivePublisherConfigure configure;
        public String publishUri;
        public LivePublisherSdk.Profile profile;
        public boolean portraitMode;
        public boolean degrade;
        public String pin;
        public String UserPin;
        public String appId;

        DegradePublishConfig() {

        }

        /**
         * Clearing appId makes startPublih prefer this configuration. The pin overloads instead
         * clear configure.
         */
        public void updateParams(LivePublisherConfigure config, String uri, LivePublisherSdk.Profile prof, boolean portrait,
                                 boolean dgrd) {
            configure = config;
            publishUri = uri;
            profile = prof;
            portraitMode = portrait;
            degrade = dgrd;
            appId = null;
        }

        public void updateParams(String name, String userName, String uri, LivePublisherSdk.Profile prof, boolean portrait,
                                 boolean dgrd, String id) {
            pin = name;
            UserPin = userName;
            publishUri = uri;
            profile = prof;
            portraitMode = portrait;
            degrade = dgrd;
            appId = id;
            configure = null;
        }

        public void updateParams(String name, String userName, String uri, LivePublisherSdk.Profile prof, boolean portrait,
                                 boolean dgrd) {
            pin = name;
            UserPin = userName;
            publishUri = uri;
            profile = prof;
            portraitMode = portrait;
            degrade = dgrd;
            appId = null;
            configure = null;
        }

        /**
         * Replays through the public overloads, so the replay records its arguments again and
         * sends a new publish-start report. A configuration wins, then a non-null app id, then the
         * plain pin call.
         */
        public void startPublih() {
            if (configure != null) {
                startPublish(configure, publishUri, profile, portraitMode, degrade);
            } else {
                if (appId != null) {
                    startPublish(pin, UserPin, publishUri, profile, portraitMode, degrade, appId);
                } else {
                    startPublish(pin, UserPin, publishUri, profile, portraitMode, degrade);
                }
            }
        }
    }

}
