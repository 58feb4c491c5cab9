/*
 * Non-owning handle to a native share source.
 */
package com.jd.jdrtc;

/**
 * Native desktop-share source.
 */
public class ShareSource {
  private transient long swigCPtr;

  protected ShareSource(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ShareSource obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
