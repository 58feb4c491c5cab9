/*
 * Wraps a list of video frames held behind a long handle, and passes every call through
 * jdrtc_endpointJNI with both the handle and this wrapper. The public constructors obtain a new
 * handle and own it. delete releases an owned handle once, and finalize calls delete, so a wrapper
 * dropped without delete still frees what it owns.
 */
package com.jd.jdrtc;

public class JdrtcVideoFrameList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected JdrtcVideoFrameList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(JdrtcVideoFrameList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: delete_JdrtcVideoFrameList runs only while this wrapper owns the
   * handle, and the handle is zeroed either way, so a second call or a later finalize does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_endpointJNI.delete_JdrtcVideoFrameList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public JdrtcVideoFrameList() {
    this(jdrtc_endpointJNI.new_JdrtcVideoFrameList__SWIG_0(), true);
  }

  public JdrtcVideoFrameList(long n) {
    this(jdrtc_endpointJNI.new_JdrtcVideoFrameList__SWIG_1(n), true);
  }

  public long size() {
    return jdrtc_endpointJNI.JdrtcVideoFrameList_size(swigCPtr, this);
  }

  public boolean isEmpty() {
    return jdrtc_endpointJNI.JdrtcVideoFrameList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    jdrtc_endpointJNI.JdrtcVideoFrameList_clear(swigCPtr, this);
  }

  /**
   * The frame wrapper is built with ownership false, so its delete never frees the element and the
   * list stays responsible for it.
   */
  public JdrtcVideoFrame back() {
    return new JdrtcVideoFrame(jdrtc_endpointJNI.JdrtcVideoFrameList_back(swigCPtr, this), false);
  }

  public void add(JdrtcVideoFrame x) {
    jdrtc_endpointJNI.JdrtcVideoFrameList_add(swigCPtr, this, JdrtcVideoFrame.getCPtr(x), x);
  }

  public void pop_back() {
    jdrtc_endpointJNI.JdrtcVideoFrameList_pop_back(swigCPtr, this);
  }

}
