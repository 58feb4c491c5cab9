/*
 * Drives desktop sharing and viewing by forwarding each call, with this object's handle, to
 * jdrtc_endpointJNI, and no method here checks call order or state. Init and
 * SetDesktopShareCallback pass in the configuration and the callback by handle. Sources are
 * listed, selected and previewed through ShareSource objects, sharing or viewing starts from an
 * address and an encode or decode class, and stop and UnInit calls are forwarded the same way. The
 * class has only the protected constructor, so each instance wraps an existing handle.
 */
package com.jd.jdrtc;

public class DesktopShareInterface {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected DesktopShareInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DesktopShareInterface obj) {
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
        jdrtc_endpointJNI.delete_DesktopShareInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * config is passed as its handle plus the object itself, and a null config becomes handle 0.
   */
  public void Init(ConfigurationInterface config) {
    jdrtc_endpointJNI.DesktopShareInterface_Init(swigCPtr, this, ConfigurationInterface.getCPtr(config), config);
  }

  public void SetDesktopShareCallback(DesktopShareCallback callback) {
    jdrtc_endpointJNI.DesktopShareInterface_SetDesktopShareCallback(swigCPtr, this, DesktopShareCallback.getCPtr(callback), callback);
  }

  public void Media_SetShareId(long user_id, long conference_id) {
    jdrtc_endpointJNI.DesktopShareInterface_Media_SetShareId(swigCPtr, this, user_id, conference_id);
  }

  /**
   * The caller supplies the ShareSourceList. Only its handle and reference cross to the native
   * call, and the method returns nothing.
   */
  public void Media_ListSource(ShareSourceList shareList) {
    jdrtc_endpointJNI.DesktopShareInterface_Media_ListSource(swigCPtr, this, ShareSourceList.getCPtr(shareList), shareList);
  }

  public void Media_SelectSource(ShareSource source) {
    jdrtc_endpointJNI.DesktopShareInterface_Media_SelectSource(swigCPtr, this, ShareSource.getCPtr(source), source);
  }

  public void Media_CapturePreview(ShareSource source) {
    jdrtc_endpointJNI.DesktopShareInterface_Media_CapturePreview(swigCPtr, this, ShareSource.getCPtr(source), source);
  }

  public void Media_StartShareDesktop(String address, int encode_class) {
    jdrtc_endpointJNI.DesktopShareInterface_Media_StartShareDesktop(swigCPtr, this, address, encode_class);
  }

  /**
   * window_handle is an untyped Object that is handed through unchanged.
   */
  public void Media_StartViewDesktop(String address, int decode_class, Object window_handle) {
    jdrtc_endpointJNI.DesktopShareInterface_Media_StartViewDesktop(swigCPtr, this, address, decode_class, window_handle);
  }

  public void Media_StopShareDesktop() {
    jdrtc_endpointJNI.DesktopShareInterface_Media_StopShareDesktop(swigCPtr, this);
  }

  public void Media_StopViewDesktop() {
    jdrtc_endpointJNI.DesktopShareInterface_Media_StopViewDesktop(swigCPtr, this);
  }

  /**
   * Both state queries return the native answer directly, with no caching on the Java side.
   */
  public boolean Media_IsShareing() {
    return jdrtc_endpointJNI.DesktopShareInterface_Media_IsShareing(swigCPtr, this);
  }

  public boolean Meida_IsShareViewing() {
    return jdrtc_endpointJNI.DesktopShareInterface_Meida_IsShareViewing(swigCPtr, this);
  }

  public void Media_ViewDesktopPause(boolean pause) {
    jdrtc_endpointJNI.DesktopShareInterface_Media_ViewDesktopPause(swigCPtr, this, pause);
  }

  /**
   * Takes the same arguments as Media_StartShareDesktop but reaches a separate jdrtc_endpointJNI
   * method.
   */
  public void StartShareDesktop(String address, int encode_class) {
    jdrtc_endpointJNI.DesktopShareInterface_StartShareDesktop(swigCPtr, this, address, encode_class);
  }

  public void StartViewDesktop(String address, int decode_class, Object window_handle) {
    jdrtc_endpointJNI.DesktopShareInterface_StartViewDesktop(swigCPtr, this, address, decode_class, window_handle);
  }

  public void StopShareDesktop() {
    jdrtc_endpointJNI.DesktopShareInterface_StopShareDesktop(swigCPtr, this);
  }

  public void StopViewDesktop() {
    jdrtc_endpointJNI.DesktopShareInterface_StopViewDesktop(swigCPtr, this);
  }

  public void UnInit() {
    jdrtc_endpointJNI.DesktopShareInterface_UnInit(swigCPtr, this);
  }

}
