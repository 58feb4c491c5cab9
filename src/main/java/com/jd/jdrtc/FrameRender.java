/*
 * Wraps a native frame renderer: video frames or raw buffers are passed to native code to be
 * drawn, optionally into a scale Rect, and the native output buffer and its dimensions can be read
 * back. There is no public constructor; instances wrap a native pointer through the protected
 * constructor, and delete frees it only when owned.
 */
package com.jd.jdrtc;

public class FrameRender {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected FrameRender(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FrameRender obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees only when owned, then zeroes the pointer, so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_endpointJNI.delete_FrameRender(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setAspectFit(boolean aspectFit) {
    jdrtc_endpointJNI.FrameRender_setAspectFit(swigCPtr, this, aspectFit);
  }

  public void renderFrame(JdrtcVideoFrame inputFrame) {
    jdrtc_endpointJNI.FrameRender_renderFrame__SWIG_0(swigCPtr, this, JdrtcVideoFrame.getCPtr(inputFrame), inputFrame);
  }

  /**
   * The two renderFrame overloads reach separate native entries; here a null scaleRect is sent as
   * pointer zero.
   */
  public void renderFrame(JdrtcVideoFrame inputFrame, Rect scaleRect) {
    jdrtc_endpointJNI.FrameRender_renderFrame__SWIG_1(swigCPtr, this, JdrtcVideoFrame.getCPtr(inputFrame), inputFrame, Rect.getCPtr(scaleRect), scaleRect);
  }

  /**
   * buffer travels as a Java String beside explicit width and height values; nothing here checks
   * that these values match the buffer.
   */
  public void renderData(String buffer, int width, int height, Rect scaleRect) {
    jdrtc_endpointJNI.FrameRender_renderData(swigCPtr, this, buffer, width, height, Rect.getCPtr(scaleRect), scaleRect);
  }

  public void CacheFrame(JdrtcVideoFrame inputFrame) {
    jdrtc_endpointJNI.FrameRender_CacheFrame(swigCPtr, this, JdrtcVideoFrame.getCPtr(inputFrame), inputFrame);
  }

  /**
   * Takes no frame: it draws from state kept by the native renderer, and CacheFrame is the only
   * method here that supplies a frame for it.
   */
  public void renderCached() {
    jdrtc_endpointJNI.FrameRender_renderCached__SWIG_0(swigCPtr, this);
  }

  public void renderCached(Rect scaleRect) {
    jdrtc_endpointJNI.FrameRender_renderCached__SWIG_1(swigCPtr, this, Rect.getCPtr(scaleRect), scaleRect);
  }

  public SWIGTYPE_p_unsigned_char GetBuffer() {
    long cPtr = jdrtc_endpointJNI.FrameRender_GetBuffer(swigCPtr, this);
    // The returned wrapper is built with cMemoryOwn false, so deleting it never frees the native
    // buffer; a zero address yields null instead of a wrapper.
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  /**
   * Width and Height are read from the native renderer on every call and are not cached in Java.
   */
  public long Width() {
    return jdrtc_endpointJNI.FrameRender_Width(swigCPtr, this);
  }

  public long Height() {
    return jdrtc_endpointJNI.FrameRender_Height(swigCPtr, this);
  }

}
