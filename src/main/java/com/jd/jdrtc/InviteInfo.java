/*
 * Handle to a native invitation. The copy constructor allocates an owned copy, and
 * getConference_id exposes the id stored inside it.
 */
package com.jd.jdrtc;

/**
 * Native invitation; the id it returns is a view into this object.
 */
public class InviteInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected InviteInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(InviteInfo obj) {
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
        jdrtc_conference_definesJNI.delete_InviteInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public InviteInfo(InviteInfo other) {
    this(jdrtc_conference_definesJNI.new_InviteInfo(InviteInfo.getCPtr(other), other), true);
  }

  public ConferenceId getConference_id() {
    long cPtr = jdrtc_conference_definesJNI.InviteInfo_conference_id_get(swigCPtr, this);
    // The returned ConferenceId does not own its memory, so this InviteInfo must outlive it; copy
    // it with new ConferenceId(id) to keep it longer. The result is null when native code returns
    // no id.
    return (cPtr == 0) ? null : new ConferenceId(cPtr, false);
  }
}
