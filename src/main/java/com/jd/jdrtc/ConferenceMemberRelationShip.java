/*
 * Non-owning handle to a native relationship entry; no code here frees it.
 */
package com.jd.jdrtc;

/**
 * Native member relationship entry.
 */
public class ConferenceMemberRelationShip {
  private transient long swigCPtr;

  protected ConferenceMemberRelationShip(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConferenceMemberRelationShip obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
