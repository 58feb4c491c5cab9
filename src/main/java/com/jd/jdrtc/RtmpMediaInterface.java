/*
 * Handle to a native RTMP publisher that Create makes and only Destroy releases. Instance methods
 * forward to it through the current pointer, and GetVmi exposes the video media it encodes from.
 */
package com.jd.jdrtc;

/**
 * Native RTMP publisher, used for the degraded (CDN) publish.
 */
public class RtmpMediaInterface {
  private transient long swigCPtr;

  protected RtmpMediaInterface(long cPtr, boolean cMemoryOwn) {
    // The ownership flag is ignored, so garbage collection never frees the native publisher.
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RtmpMediaInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The wrapper does not own the native object; it is released through Destroy.
   */
  public static RtmpMediaInterface Create() {
    long cPtr = jdrtc_videomediaJNI.RtmpMediaInterface_Create();
    // Null when native creation yields no object.
    return (cPtr == 0) ? null : new RtmpMediaInterface(cPtr, false);
  }

  public static void Destroy(RtmpMediaInterface obj) {
    // The wrapper keeps its pointer after Destroy, so it must not be used afterwards; a null obj
    // passes 0.
    jdrtc_videomediaJNI.RtmpMediaInterface_Destroy(RtmpMediaInterface.getCPtr(obj), obj);
  }

  public void SetAndroidContext(Object context) {
    jdrtc_videomediaJNI.RtmpMediaInterface_SetAndroidContext(swigCPtr, this, context);
  }

  public void Init(ConfigurationInterface config) {
    // Config, callback and render objects are passed by native pointer, and null maps to 0.
    jdrtc_videomediaJNI.RtmpMediaInterface_Init(swigCPtr, this, ConfigurationInterface.getCPtr(config), config);
  }

  public void SetVideoMediaCallback(VideoMediaCallBackInterface callback) {
    jdrtc_videomediaJNI.RtmpMediaInterface_SetVideoMediaCallback(swigCPtr, this, VideoMediaCallBackInterface.getCPtr(callback), callback);
  }

  public void StartPublish(String url, JdVideoRender render) {
    jdrtc_videomediaJNI.RtmpMediaInterface_StartPublish(swigCPtr, this, url, JdVideoRender.getCPtr(render), render);
  }

  public void StopPublish() {
    jdrtc_videomediaJNI.RtmpMediaInterface_StopPublish(swigCPtr, this);
  }

  public void NetworkEstablished(int netType) {
    jdrtc_videomediaJNI.RtmpMediaInterface_NetworkEstablished(swigCPtr, this, netType);
  }

  /**
   * The video media the RTMP publisher encodes from; the wrapper does not own it.
   */
  public VideoMediaInterface GetVmi() {
    long cPtr = jdrtc_videomediaJNI.RtmpMediaInterface_GetVmi(swigCPtr, this);
    // Null when the publisher has no video media; the wrapper is valid only while the publisher
    // exists.
    return (cPtr == 0) ? null : new VideoMediaInterface(cPtr, false);
  }
}
