/*
 * Non-owning handle: the constructor ignores its flag, so nothing here frees the native list.
 */
package com.jd.jdrtc;

/**
 * Native list of conference infos.
 */
public class ConferenceInfoList {
  private transient long swigCPtr;

  protected ConferenceInfoList(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConferenceInfoList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
