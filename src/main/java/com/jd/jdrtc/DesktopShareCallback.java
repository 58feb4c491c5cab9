/*
 * Wraps a desktop-share callback object behind a long handle. OnConnected and OnDisConnected, the
 * second carrying an error code, are forwarded to jdrtc_endpointJNI.
 */
package com.jd.jdrtc;

public class DesktopShareCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected DesktopShareCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DesktopShareCallback obj) {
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
        jdrtc_endpointJNI.delete_DesktopShareCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void OnConnected() {
    jdrtc_endpointJNI.DesktopShareCallback_OnConnected(swigCPtr, this);
  }

  public void OnDisConnected(int error_code) {
    jdrtc_endpointJNI.DesktopShareCallback_OnDisConnected(swigCPtr, this, error_code);
  }

  /**
   * Objects made here own their native side, so delete or finalize frees it.
   */
  public DesktopShareCallback() {
    this(jdrtc_endpointJNI.new_DesktopShareCallback(), true);
  }

}
