/*
 * Non-owning handle to a native rectangle.
 */
package com.jd.jdrtc;

/**
 * Native rectangle.
 */
public class Rect {
  private transient long swigCPtr;

  protected Rect(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Rect obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
