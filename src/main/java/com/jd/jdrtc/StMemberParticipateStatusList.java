/*
 * Non-owning handle to a native list of participate states; nothing here frees it.
 */
package com.jd.jdrtc;

/**
 * Native list of participate states.
 */
public class StMemberParticipateStatusList {
  private transient long swigCPtr;

  protected StMemberParticipateStatusList(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StMemberParticipateStatusList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
