/*
 * Java handle for a native conference-apply struct. The no-argument constructor allocates the
 * struct and owns it, each setter writes one field through JNI, and delete frees it at most once.
 * Enum-typed fields are passed as the int from swigValue.
 */
package com.jd.jdrtc;

/**
 * Native request for a new conference id.
 */
public class ConferenceApplyRequest {
  /**
   * Address of the native object; it is 0 once deleted or when no object is held.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; it is cleared before freeing so the free
   * happens only once.
   */
  protected transient boolean swigCMemOwn;

  protected ConferenceApplyRequest(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps null to 0, so JNI calls receive a null native pointer.
   */
  protected static long getCPtr(ConferenceApplyRequest obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit delete and the finalizer cannot free the same native object twice.
   * A non-owning wrapper only forgets its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_conference_definesJNI.delete_ConferenceApplyRequest(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ConferenceApplyRequest() {
    this(jdrtc_conference_definesJNI.new_ConferenceApplyRequest(), true);
  }

  public void setTopic(String value) {
    // Passing this alongside the pointer keeps the wrapper reachable during the native call, so
    // the finalizer cannot free the object mid-call.
    jdrtc_conference_definesJNI.ConferenceApplyRequest_topic_set(swigCPtr, this, value);
  }

  public void setConference_type(ConferenceType value) {
    // A null value throws NullPointerException here, before anything reaches native code.
    jdrtc_conference_definesJNI.ConferenceApplyRequest_conference_type_set(swigCPtr, this, value.swigValue());
  }

  public void setRemind(int value) {
    jdrtc_conference_definesJNI.ConferenceApplyRequest_remind_set(swigCPtr, this, value);
  }

  public void setPstn(int value) {
    jdrtc_conference_definesJNI.ConferenceApplyRequest_pstn_set(swigCPtr, this, value);
  }

  public void setSid(String value) {
    jdrtc_conference_definesJNI.ConferenceApplyRequest_sid_set(swigCPtr, this, value);
  }

  public void setIs_secret_conference(boolean value) {
    jdrtc_conference_definesJNI.ConferenceApplyRequest_is_secret_conference_set(swigCPtr, this, value);
  }

  public void setMode(ConferenceMode value) {
    jdrtc_conference_definesJNI.ConferenceApplyRequest_mode_set(swigCPtr, this, value.swigValue());
  }

  public void setMedia_type(ConferenceMediaType value) {
    jdrtc_conference_definesJNI.ConferenceApplyRequest_media_type_set(swigCPtr, this, value.swigValue());
  }

  public void setLocked(short value) {
    jdrtc_conference_definesJNI.ConferenceApplyRequest_locked_set(swigCPtr, this, value);
  }

  public void setPush_url(String value) {
    jdrtc_conference_definesJNI.ConferenceApplyRequest_push_url_set(swigCPtr, this, value);
  }
}
