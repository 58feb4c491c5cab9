/*
 * Wraps the native video media object that Create returns. Every instance method passes swigCPtr
 * and this wrapper to the matching native call in jdrtc_videomediaJNI; object arguments go as
 * their native pointer, 0 for null, together with the Java reference. The wrapper has no finalizer
 * or delete method, so the native object lives from Create until Destroy.
 */
package com.jd.jdrtc;

/**
 * Native video media: capture source, preview, encoder rates and remote views of a video call.
 */
public class VideoMediaInterface {
  private transient long swigCPtr;

  protected VideoMediaInterface(long cPtr, boolean cMemoryOwn) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoMediaInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The wrapper does not own the native object; it is released through Destroy.
   */
  public static VideoMediaInterface Create() {
    long cPtr = jdrtc_videomediaJNI.VideoMediaInterface_Create();
    // A 0 pointer from native code means no object was made and gives null.
    return (cPtr == 0) ? null : new VideoMediaInterface(cPtr, false);
  }

  public static void Destroy(VideoMediaInterface obj) {
    // getCPtr turns a null obj into pointer 0.
    jdrtc_videomediaJNI.VideoMediaInterface_Destroy(VideoMediaInterface.getCPtr(obj), obj);
  }

  public void SetAndroidContext(Object context) {
    jdrtc_videomediaJNI.VideoMediaInterface_SetAndroidContext(swigCPtr, this, context);
  }

  public void Init(ConfigurationInterface config) {
    jdrtc_videomediaJNI.VideoMediaInterface_Init(swigCPtr, this, ConfigurationInterface.getCPtr(config), config);
  }

  public void SetRates(long bitrate, int fps) {
    jdrtc_videomediaJNI.VideoMediaInterface_SetRates(swigCPtr, this, bitrate, fps);
  }

  public void StartVideoPreview(JdVideoRender render) {
    jdrtc_videomediaJNI.VideoMediaInterface_StartVideoPreview(swigCPtr, this, JdVideoRender.getCPtr(render), render);
  }

  public void LeaveCurrentVideoConference() {
    jdrtc_videomediaJNI.VideoMediaInterface_LeaveCurrentVideoConference(swigCPtr, this);
  }

  public void SetAndroidVideoSource(long nativeSource) {
    jdrtc_videomediaJNI.VideoMediaInterface_SetAndroidVideoSource(swigCPtr, this, nativeSource);
  }

  public void NetworkEstablished(int netType) {
    jdrtc_videomediaJNI.VideoMediaInterface_NetworkEstablished(swigCPtr, this, netType);
  }

  /**
   * vid picks which video this render receives; RtcStream is a render that carries such a vid.
   */
  public void ViewVideoSetRender(long vid, JdVideoRender render) {
    jdrtc_videomediaJNI.VideoMediaInterface_ViewVideoSetRender(swigCPtr, this, vid, JdVideoRender.getCPtr(render), render);
  }

  public void EnableBpsAdjust(boolean enable) {
    jdrtc_videomediaJNI.VideoMediaInterface_EnableBpsAdjust(swigCPtr, this, enable);
  }

  public void StopShareMyVideo() {
    jdrtc_videomediaJNI.VideoMediaInterface_StopShareMyVideo(swigCPtr, this);
  }
}
