/*
 * Owning handle to a native list that is consumed from the end: back views the last element and
 * pop_back removes it.
 */
package com.jd.jdrtc;

/**
 * Native list of member states, read from the back.
 */
public class MemberStatusList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MemberStatusList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MemberStatusList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_conference_definesJNI.delete_MemberStatusList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Check that size() is above 0 before calling back or pop_back. A drain loop reads back, copies
   * what it needs, then pops, until size() is 0.
   */
  public long size() {
    return jdrtc_conference_definesJNI.MemberStatusList_size(swigCPtr, this);
  }

  public MemberStatus back() {
    // The MemberStatus does not own its memory and points into the list, so it is stale once
    // pop_back or delete runs.
    return new MemberStatus(jdrtc_conference_definesJNI.MemberStatusList_back(swigCPtr, this), false);
  }

  public void pop_back() {
    jdrtc_conference_definesJNI.MemberStatusList_pop_back(swigCPtr, this);
  }
}
