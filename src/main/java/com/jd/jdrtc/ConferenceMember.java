/*
 * Handle to a native member. Both public constructors allocate an owned object that delete or the
 * finalizer frees: one builds it from a sid and an app, the other copies another member.
 */
package com.jd.jdrtc;

/**
 * Native conference member (sid and app).
 */
public class ConferenceMember {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ConferenceMember(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConferenceMember obj) {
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
        jdrtc_conference_definesJNI.delete_ConferenceMember(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ConferenceMember(String sid, String app) {
    // The SWIG_0 and SWIG_1 suffixes tell the native constructor overloads apart.
    this(jdrtc_conference_definesJNI.new_ConferenceMember__SWIG_0(sid, app), true);
  }

  public ConferenceMember(ConferenceMember other) {
    this(jdrtc_conference_definesJNI.new_ConferenceMember__SWIG_1(ConferenceMember.getCPtr(other), other), true);
  }

  public String to_string() {
    // Reads through the current pointer, so it must not be called after delete.
    return jdrtc_conference_definesJNI.ConferenceMember_to_string(swigCPtr, this);
  }
}
