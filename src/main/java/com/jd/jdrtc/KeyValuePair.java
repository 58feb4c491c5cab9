/*
 * Holds a key string and a value string behind a handle, and reads or writes each through
 * jdrtc_conference_definesJNI on every call, so no copy is cached in Java. The public constructor
 * creates an owned handle. The protected one wraps an existing handle with the ownership it is
 * given, as KeyValuePairList.back does with ownership false.
 */
package com.jd.jdrtc;

public class KeyValuePair {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected KeyValuePair(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(KeyValuePair obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the handle only when it is owned, then zeroes it, so a repeated call or finalize is a
   * no-op.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_conference_definesJNI.delete_KeyValuePair(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setKey_(String value) {
    jdrtc_conference_definesJNI.KeyValuePair_key__set(swigCPtr, this, value);
  }

  public String getKey_() {
    return jdrtc_conference_definesJNI.KeyValuePair_key__get(swigCPtr, this);
  }

  public void setValue_(String value) {
    jdrtc_conference_definesJNI.KeyValuePair_value__set(swigCPtr, this, value);
  }

  public String getValue_() {
    return jdrtc_conference_definesJNI.KeyValuePair_value__get(swigCPtr, this);
  }

  public KeyValuePair() {
    this(jdrtc_conference_definesJNI.new_KeyValuePair(), true);
  }

}
