/*
 * Non-owning handle to a native list; nothing here frees it.
 */
package com.jd.jdrtc;

/**
 * Native list of desktop-share sources.
 */
public class ShareSourceList {
  private transient long swigCPtr;

  protected ShareSourceList(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ShareSourceList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
