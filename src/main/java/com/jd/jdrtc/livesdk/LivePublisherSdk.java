/*
 * Public facade for live publishing. Each instance creates an SdkContext wrapping an EGL context
 * and a LivePublisher that receives the observer and that context, then forwards every call to
 * that publisher. After release both are null: calls become no-ops and getters return fixed
 * defaults. These are true for isFrontCamera, getPortraitMode and IsUseTracker, false for
 * IsCaptureToBuffer and IsUseH265, an empty version string and null statistics. The static methods
 * delegate straight to LivePublisher and apply process-wide.
 */
package com.jd.jdrtc.livesdk;

import android.content.Context;

public class LivePublisherSdk {
    /**
     * Inner, not static, so it needs an enclosing LivePublisherSdk; it owns one EGL context
     * created with it, which release frees but does not clear.
     */
    public class SdkContext {

        private final SdkEglContext context;

        public SdkContext() {
            context = new SdkEglContext();
        }

        public SdkEglContext getBaseContext() {
            return context;
        }

        public void release() {
            context.release();
        }
    }

    /**
     * Reasons delivered through LivePublisherObserver.onPublishEnd.
     */
    public enum Error {
        SUCCESS,
        CONNECT_SERVER,
        APPLY_ROOM,
        JOIN_ROOM_AUDIO,
        JOIN_ROOM_VIDEO,
        ENABLE_VIDEO,
        MEDIA_TIMEOUT,
        PUBLISH_PAUSE,
        DEGRADE_PUBLISH,
        DEGRADE_PUBLISH_TO_H264_STOP,
        DEGRADE_PUBLISH_TO_H264_START,
    }

    public enum MediaEvent {
        NETWORK_POOR, // 网络不佳
        NETWORK_LOST, // 网络中断
        NETWORK_RECOVER, // 网络恢复
        NETWORK_SIGNAL_LOST, //信令中断
        NETWORK_SIGNAL_RECOVER, //信令恢复
        NETWORK_VIDEO_LOST, //视频中断
        NETWORK_VIDEO_RECOVER, //视频恢复
        BITRATE_ADJUSTMENT, //主播端码率调整
        SERVER_BITRATE_ADJUSTMENT,  //服务端码率调整
        NETWORK_AUDIO_LOST, //音频中断
        NETWORK_AUDIO_RECOVER, //音频恢复
        MEDIA_AUDIO_INIT_SPEAKE_ERROR, //音频init扬声器错误
        MEDIA_VIDEO_CAMERA_ERROR, //摄像头错误
    }

    public enum NetWorkType {
        NETWORK_UNKNOWN,
        NETWORK_WIFI,
        NETWORK_2G,
        NETWORK_3G,
        NETWORK_4G,
        NETWORK_MOBILE,
    }

    public enum Profile {
        AUTO,
        HD_LEVEL_1,
        HD_LEVEL_3,
        FULL_HD_LEVEL_3
    }

    /**
     * Initialised before the constructor body runs, so it already exists when handed to
     * LivePublisher.
     */
    private SdkContext sdkContext = new SdkContext();

    private LivePublisher publisherBase;

    public LivePublisherSdk(LivePublisherObserver publisherObserver) {
        publisherBase = new LivePublisher(publisherObserver, sdkContext);
    }

    public static void initSdk(Context context) {
        LivePublisher.initSdk(context);
    }

    public static void uninitSdk() {
        LivePublisher.uninitSdk();
    }

    public static void setEnableDebug(boolean isEnable) {
        LivePublisher.setEnableDebug(isEnable);
    }

    public static String MakeSid(String appId, String pin) {
        return LivePublisher.MakeSid(appId, pin);
    }

    /**
     * The forwarded call takes hardware before render, the reverse of this method's order; keep
     * both in mind when changing either signature.
     */
    public void startPublish(LivePublisherConfigure configure, String streamName, Profile profile, boolean camera,
                             ViewRender render, boolean hardware, boolean portMode) {
        if (publisherBase != null) {
            publisherBase.loginAndPublish(configure, streamName, profile, camera, hardware, render, portMode);
        }
    }

    public void stopPublish() {
        if (publisherBase != null) {
            publisherBase.logout();
        }
    }

    /**
     * Same argument reordering as startPublish: hardware goes before render.
     */
    public void startPreview(Profile profile, boolean camera, ViewRender render, boolean hardware) {
        if (publisherBase != null) {
            publisherBase.startPreview(profile, camera, hardware, render);
        }
    }

    public void stopPreview() {
        if (publisherBase != null) {
            publisherBase.stopPreview();
        }
    }

    public void reconnectNetwork(NetWorkType type) {
        if (publisherBase != null) {
            publisherBase.reconnectNetwork(type);
        }
    }

    public void switchCamera() {
        if (publisherBase != null) {
            publisherBase.switchCamera();
        }
    }

    /**
     * After release there is no publisher, and true is returned as a fixed default.
     */
    public boolean isFrontCamera() {
        if (publisherBase != null) {
            return publisherBase.isFrontCamera();
        }
        return true;
    }

    /**
     * Returns null after release.
     */
    public SdkContext getContext() {
        return sdkContext;
    }

    public void controlLight(boolean enable) {
        if (publisherBase != null) {
            publisherBase.controlLight(enable);
        }
    }

    public void selectProfile(Profile profile) {
        if (publisherBase != null) {
            publisherBase.selectProfile(profile);
        }
    }

    public void attachEffectImpl(LivePublisherEffect effectImpl) {
        if (publisherBase != null) {
            publisherBase.attachEffectImpl(effectImpl);
        }
    }

    public void detachEffectImpl() {
        if (publisherBase != null) {
            publisherBase.detachEffectImpl();
        }
    }

    public void doBackground(boolean isBackground) {
        if (publisherBase != null) {
            publisherBase.doBackground(isBackground);
        }
    }

    /**
     * Frees the publisher before the EGL context it was built with and nulls both, so a second
     * call does nothing.
     */
    public void release() {
        if (publisherBase != null) {
            publisherBase.release();
            publisherBase = null;
        }
        if (sdkContext != null) {
            sdkContext.release();
            sdkContext = null;
        }
    }

    /**
     * Null when called after release.
     */
    public LivePublisherStatistics getStatistics() {
        LivePublisherStatistics statistics = null;
        if (publisherBase != null) {
            statistics = publisherBase.getStatistics();
        }
        return statistics;
    }

    public boolean getPortraitMode(){
        if (publisherBase != null) {
         return  publisherBase.getPortraitMode();
        }
        return true;
    }

    public void setCaptureToBuffer(boolean captureToBuffer) {
        if (publisherBase != null) {
            publisherBase.setCaptureToBuffer(captureToBuffer);
        }
    }

    public boolean IsCaptureToBuffer() {
        if (publisherBase != null) {
            return publisherBase.IsCaptureToBuffer();
        }
        return false;
    }

    public void setUseTracker(boolean useTracker) {
        if (publisherBase != null) {
            publisherBase.setUseTracker(useTracker);
        }
    }

    public boolean IsUseTracker() {
        if (publisherBase != null) {
            return publisherBase.IsUseTracker();
        }
        return true;
    }

    public void setUseH265(boolean enable) {
        if (publisherBase != null) {
            publisherBase.setUseH265(enable);
        }
    }

    public boolean IsUseH265() {
        if (publisherBase != null) {
            return publisherBase.IsUseH265();
        }
        return false;
    }

    /**
     * Empty string after release.
     */
    public String getSdkVersion() {
        if (publisherBase != null) {
            return publisherBase.getSdkVersion();
        }
        return "";
    }
}
