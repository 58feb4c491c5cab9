/*
 * Handle to a native conference id. The copy constructor allocates an owned copy that delete or
 * the finalizer frees, while wrappers built with ownership false only forget their pointer.
 */
package com.jd.jdrtc;

/**
 * Native conference id; copies made with the copy constructor own their native object.
 */
public class ConferenceId {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ConferenceId(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConferenceId obj) {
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
        jdrtc_conference_definesJNI.delete_ConferenceId(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ConferenceId(ConferenceId other) {
    // The copy is owned by the new wrapper, so it stays valid after other is deleted.
    this(jdrtc_conference_definesJNI.new_ConferenceId(ConferenceId.getCPtr(other), other), true);
  }

  public String to_string() {
    // Both accessors read through the current pointer, so they must not be called after delete.
    return jdrtc_conference_definesJNI.ConferenceId_to_string(swigCPtr, this);
  }

  public String conference_number() {
    return jdrtc_conference_definesJNI.ConferenceId_conference_number(swigCPtr, this);
  }
}
