/*
 * Owning handle for a native video sink whose virtual OnVideoFrame can be overridden in Java. The
 * public constructor allocates the native object and then connects this wrapper as its director.
 */
package com.jd.jdrtc;

/**
 * Director base for a native video sink: native code hands each frame to OnVideoFrame of a Java subclass.
 */
public class JdVideoRender {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected JdVideoRender(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(JdVideoRender obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_videomediaJNI.delete_JdVideoRender(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Connected as a director, so native code calls the overrides of a Java subclass.
   */
  public JdVideoRender() {
    this(jdrtc_videomediaJNI.new_JdVideoRender(), true);
    // Connecting needs the native pointer, so it happens only after this(...) has stored it.
    jdrtc_videomediaJNI.JdVideoRender_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void OnVideoFrame(JdrtcVideoFrame frame) {
    // The base implementation forwards the frame to the native sink; a subclass that overrides it
    // receives the frames instead.
    jdrtc_videomediaJNI.JdVideoRender_OnVideoFrame(swigCPtr, this, JdrtcVideoFrame.getCPtr(frame), frame);
  }
}
