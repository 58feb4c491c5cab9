/*
 * Holds a native record with one vendor id string, read and written through the JNI bridge; the
 * wrapper frees that record on delete or finalize only while it owns it.
 */
package com.jd.jdrtc;

public class ExtensionVender {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ExtensionVender(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ExtensionVender obj) {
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
        jdrtc_conference_definesJNI.delete_ExtensionVender(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setVenderId(String value) {
    jdrtc_conference_definesJNI.ExtensionVender_venderId_set(swigCPtr, this, value);
  }

  public String getVenderId() {
    return jdrtc_conference_definesJNI.ExtensionVender_venderId_get(swigCPtr, this);
  }

  /**
   * Allocates a new native record that this wrapper owns.
   */
  public ExtensionVender() {
    this(jdrtc_conference_definesJNI.new_ExtensionVender(), true);
  }

}
