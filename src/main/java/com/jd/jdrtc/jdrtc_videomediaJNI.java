/*
 * Declares the native entry points of the jdrtc video module and the static methods that native
 * code calls back into. Each call on a native object passes that object's address as a long, and
 * calls on a wrapper also pass the wrapper object beside that address. VideoMediaInterface and
 * RtmpMediaInterface each have a Create that returns an address and a Destroy that takes it, with
 * SetAndroidContext, Init and the media calls in between. Callback and render objects are built in
 * Java and linked to native code through their director_connect methods. Native code reaches them
 * again through the SwigDirector_ methods at the end, which forward to the Java object's
 * overridable methods.
 */
package com.jd.jdrtc;

/**
 * Native methods of the jdrtc video media module (library jdrtc_video_shared), and the upcalls through which
 * native code reaches the Java directors (VideoMediaCallBackInterface and JdVideoRender subclasses).
 */
public class jdrtc_videomediaJNI {
  /**
   * The delete_ and new_ pairs free and allocate the native object behind a wrapper; new_ returns
   * its address, which the wrapper then passes as the long argument of its later calls.
   */
  public final static native void delete_VideoMediaCallBackInterface(long jarg1);
  public final static native long new_VideoMediaCallBackInterface();
  /**
   * In SWIG's usual director form, the two flags are the memory-ownership and
   * weak-global-reference settings for the link from the native object back to the Java object.
   */
  public final static native void VideoMediaCallBackInterface_director_connect(VideoMediaCallBackInterface jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native void VideoMediaCallBackInterface_OnVideoSourceAdded(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2, long jarg3);
  public final static native void VideoMediaCallBackInterface_OnVideoSourceRemoving(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2, long jarg3);
  public final static native void VideoMediaCallBackInterface_OnMediaVideoMyShare(long jarg1, VideoMediaCallBackInterface jarg1_, boolean jarg2, int jarg3);
  public final static native void VideoMediaCallBackInterface_OnMediaVideoJoined(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2);
  public final static native void VideoMediaCallBackInterface_OnMediaVideoLeaved(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2, int jarg3);
  public final static native void VideoMediaCallBackInterface_OnVideoMediaStatus(long jarg1, VideoMediaCallBackInterface jarg1_, int jarg2, String jarg3);
  public final static native long VideoMediaInterface_Create();
  public final static native void VideoMediaInterface_Destroy(long jarg1, VideoMediaInterface jarg1_);
  public final static native void VideoMediaInterface_SetAndroidContext(long jarg1, VideoMediaInterface jarg1_, Object jarg2);
  /**
   * Init takes a ConfigurationInterface as both its address and its wrapper, in the same way as
   * every call here that receives another wrapped object.
   */
  public final static native void VideoMediaInterface_Init(long jarg1, VideoMediaInterface jarg1_, long jarg2, ConfigurationInterface jarg2_);
  public final static native void VideoMediaInterface_SetRates(long jarg1, VideoMediaInterface jarg1_, long jarg2, int jarg3);
  public final static native void VideoMediaInterface_StartVideoPreview(long jarg1, VideoMediaInterface jarg1_, long jarg2, JdVideoRender jarg2_);
  public final static native void VideoMediaInterface_LeaveCurrentVideoConference(long jarg1, VideoMediaInterface jarg1_);
  public final static native void VideoMediaInterface_SetAndroidVideoSource(long jarg1, VideoMediaInterface jarg1_, long jarg2);
  public final static native void VideoMediaInterface_NetworkEstablished(long jarg1, VideoMediaInterface jarg1_, int jarg2);
  /**
   * ViewVideoSetRender takes a render object as address plus wrapper, beside a separate long;
   * StartVideoPreview and RtmpMediaInterface_StartPublish take a render in the same way.
   */
  public final static native void VideoMediaInterface_ViewVideoSetRender(long jarg1, VideoMediaInterface jarg1_, long jarg2, long jarg3, JdVideoRender jarg3_);
  public final static native void VideoMediaInterface_EnableBpsAdjust(long jarg1, VideoMediaInterface jarg1_, boolean jarg2);
  public final static native void VideoMediaInterface_StopShareMyVideo(long jarg1, VideoMediaInterface jarg1_);
  public final static native void delete_JdVideoRender(long jarg1);
  public final static native long new_JdVideoRender();
  public final static native void JdVideoRender_director_connect(JdVideoRender jarg1, long jarg2, boolean jarg3, boolean jarg4);
  public final static native void JdVideoRender_OnVideoFrame(long jarg1, JdVideoRender jarg1_, long jarg2, JdrtcVideoFrame jarg2_);
  /**
   * These three read the kVST_Local, kVST_Remote and kVST_Any values from native code, so Java
   * uses them exactly as native code defines them.
   */
  public final static native int kVST_Local_get();
  public final static native int kVST_Remote_get();
  public final static native int kVST_Any_get();
  /**
   * BufferVector wraps a native vector of shorts: size and capacity come back as long, while get
   * and set take an int index.
   */
  public final static native void delete_BufferVector(long jarg1);
  public final static native long new_BufferVector__SWIG_0();
  public final static native long new_BufferVector__SWIG_1(long jarg1);
  public final static native long BufferVector_size(long jarg1, BufferVector jarg1_);
  public final static native long BufferVector_capacity(long jarg1, BufferVector jarg1_);
  public final static native void BufferVector_reserve(long jarg1, BufferVector jarg1_, long jarg2);
  public final static native boolean BufferVector_isEmpty(long jarg1, BufferVector jarg1_);
  public final static native void BufferVector_clear(long jarg1, BufferVector jarg1_);
  public final static native void BufferVector_add(long jarg1, BufferVector jarg1_, short jarg2);
  public final static native short BufferVector_get(long jarg1, BufferVector jarg1_, int jarg2);
  public final static native void BufferVector_set(long jarg1, BufferVector jarg1_, int jarg2, short jarg3);
  public final static native long RtmpMediaInterface_Create();
  public final static native void RtmpMediaInterface_Destroy(long jarg1, RtmpMediaInterface jarg1_);
  public final static native void RtmpMediaInterface_SetAndroidContext(long jarg1, RtmpMediaInterface jarg1_, Object jarg2);
  public final static native void RtmpMediaInterface_Init(long jarg1, RtmpMediaInterface jarg1_, long jarg2, ConfigurationInterface jarg2_);
  public final static native void RtmpMediaInterface_SetVideoMediaCallback(long jarg1, RtmpMediaInterface jarg1_, long jarg2, VideoMediaCallBackInterface jarg2_);
  public final static native void RtmpMediaInterface_StartPublish(long jarg1, RtmpMediaInterface jarg1_, String jarg2, long jarg3, JdVideoRender jarg3_);
  public final static native void RtmpMediaInterface_StopPublish(long jarg1, RtmpMediaInterface jarg1_);
  public final static native void RtmpMediaInterface_NetworkEstablished(long jarg1, RtmpMediaInterface jarg1_, int jarg2);
  /**
   * GetVmi returns a bare native address, not a wrapper object.
   */
  public final static native long RtmpMediaInterface_GetVmi(long jarg1, RtmpMediaInterface jarg1_);

  /**
   * Each SwigDirector_ method takes the Java object as jself and calls the same-named method on
   * it, so a subclass's override runs when native code raises the event.
   */
  public static void SwigDirector_VideoMediaCallBackInterface_OnVideoSourceAdded(VideoMediaCallBackInterface jself, int ssrc, long vid) {
    jself.OnVideoSourceAdded(ssrc, vid);
  }

  public static void SwigDirector_VideoMediaCallBackInterface_OnVideoSourceRemoving(VideoMediaCallBackInterface jself, int ssrc, long vid) {
    jself.OnVideoSourceRemoving(ssrc, vid);
  }

  public static void SwigDirector_VideoMediaCallBackInterface_OnMediaVideoJoined(VideoMediaCallBackInterface jself, int local_view_index) {
    jself.OnMediaVideoJoined(local_view_index);
  }

  public static void SwigDirector_VideoMediaCallBackInterface_OnMediaVideoMyShare(VideoMediaCallBackInterface jself, boolean multi, int ssrc) {
    jself.OnMediaVideoMyShare(multi, ssrc);
  }

  public static void SwigDirector_VideoMediaCallBackInterface_OnMediaVideoLeaved(VideoMediaCallBackInterface jself, int local_view_index, int reason) {
    jself.OnMediaVideoLeaved(local_view_index, reason);
  }

  public static void SwigDirector_VideoMediaCallBackInterface_OnVideoMediaStatus(VideoMediaCallBackInterface jself, int status, String info) {
    // The status arrives as an int, and swigToEnum maps it onto eVideoMediaStatus before the
    // callback sees it.
    jself.OnVideoMediaStatus(VideoMediaCallBackInterface.eVideoMediaStatus.swigToEnum(status), info);
  }

  public static void SwigDirector_JdVideoRender_OnVideoFrame(JdVideoRender jself, long frame) {
    // frame is the address of a native frame; the wrapper is built with false as its ownership
    // flag, which in SWIG's proxy form means the wrapper will not free that frame.
    jself.OnVideoFrame(new JdrtcVideoFrame(frame, false));
  }
}
