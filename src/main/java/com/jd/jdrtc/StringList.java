/*
 * Non-owning handle to a native string list.
 */
package com.jd.jdrtc;

/**
 * Native list of strings.
 */
public class StringList {
  private transient long swigCPtr;

  protected StringList(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
