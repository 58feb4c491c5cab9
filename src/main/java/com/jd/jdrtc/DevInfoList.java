/*
 * Handle to a native device list whose only operation is being freed. delete releases the list
 * when owned, and the finalizer calls delete for wrappers dropped without it.
 */
package com.jd.jdrtc;

/**
 * Native list of audio devices.
 */
public class DevInfoList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DevInfoList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DevInfoList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A second call finds the pointer at 0 and does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_conference_definesJNI.delete_DevInfoList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
