/*
 * Handle to a native conference info, owned or borrowed. The getters read fields through JNI on
 * every call, and delete frees the native object only when it is owned.
 */
package com.jd.jdrtc;

/**
 * Native result of a conference request: code, description and the server's force-H264 flag.
 */
public class ConferenceInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ConferenceInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConferenceInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Idempotent: ownership is cleared before freeing, and the pointer is zeroed after the first
   * call.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_conference_definesJNI.delete_ConferenceInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public int getCode() {
    // Every getter reads live from native memory, so values reflect the object at call time and
    // are invalid after delete.
    return jdrtc_conference_definesJNI.ConferenceInfo_code_get(swigCPtr, this);
  }

  public String getError_code_desc() {
    return jdrtc_conference_definesJNI.ConferenceInfo_error_code_desc_get(swigCPtr, this);
  }

  public boolean getForceH264() {
    return jdrtc_conference_definesJNI.ConferenceInfo_forceH264_get(swigCPtr, this);
  }
}
