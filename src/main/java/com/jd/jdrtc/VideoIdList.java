/*
 * Holds a native video id list pointer; getCPtr gives 0 for a null wrapper.
 */
package com.jd.jdrtc;

/**
 * Native list of video ids.
 */
public class VideoIdList {
  private transient long swigCPtr;

  protected VideoIdList(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoIdList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
