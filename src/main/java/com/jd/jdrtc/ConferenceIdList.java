/*
 * Non-owning handle: the constructor ignores its flag, so nothing here frees the native list.
 */
package com.jd.jdrtc;

/**
 * Native list of conference ids.
 */
public class ConferenceIdList {
  private transient long swigCPtr;

  protected ConferenceIdList(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConferenceIdList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
