/*
 * Non-owning handle to a native frame; nothing here frees it, so its lifetime is set on the native
 * side.
 */
package com.jd.jdrtc;

/**
 * Native video frame handed to a JdVideoRender.
 */
public class JdrtcVideoFrame {
  private transient long swigCPtr;

  protected JdrtcVideoFrame(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public static long getCPtr(JdrtcVideoFrame obj) {
    // Maps a null frame to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
