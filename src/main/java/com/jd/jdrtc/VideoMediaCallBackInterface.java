/*
 * Java face of the native video media callback object. The public constructor makes a native
 * instance owned by this wrapper and connects it as a director, so events raised in native code
 * reach a Java subclass's overrides through the upcalls in jdrtc_videomediaJNI. Calling an On*
 * method from Java instead runs the native base implementation on swigCPtr. The native object is
 * freed once, by delete or by finalize, whichever runs first.
 */
package com.jd.jdrtc;

/**
 * Director base for the video media events of a video call or RTMP publish.
 */
public class VideoMediaCallBackInterface {
  private transient long swigCPtr;
  /**
   * True only while this wrapper must free the native object; it is cleared before freeing, so the
   * free runs at most once.
   */
  protected transient boolean swigCMemOwn;

  protected VideoMediaCallBackInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoMediaCallBackInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so finalize and an explicit call can't both free. swigCPtr is zeroed even when
   * not owned, so later On* calls pass 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_videomediaJNI.delete_VideoMediaCallBackInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Connected as a director, so native code calls the overrides of a Java subclass.
   */
  public VideoMediaCallBackInterface() {
    this(jdrtc_videomediaJNI.new_VideoMediaCallBackInterface(), true);
    // Needs swigCPtr already set by the this(...) call; the director link must exist before native
    // code raises any event on this object.
    jdrtc_videomediaJNI.VideoMediaCallBackInterface_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void OnVideoSourceAdded(int ssrc, long vid) {
    jdrtc_videomediaJNI.VideoMediaCallBackInterface_OnVideoSourceAdded(swigCPtr, this, ssrc, vid);
  }

  public void OnVideoSourceRemoving(int ssrc, long vid) {
    jdrtc_videomediaJNI.VideoMediaCallBackInterface_OnVideoSourceRemoving(swigCPtr, this, ssrc, vid);
  }

  public void OnMediaVideoMyShare(boolean multi, int ssrc) {
    jdrtc_videomediaJNI.VideoMediaCallBackInterface_OnMediaVideoMyShare(swigCPtr, this, multi, ssrc);
  }

  public void OnMediaVideoJoined(int local_view_index) {
    jdrtc_videomediaJNI.VideoMediaCallBackInterface_OnMediaVideoJoined(swigCPtr, this, local_view_index);
  }

  public void OnMediaVideoLeaved(int local_view_index, int reason) {
    jdrtc_videomediaJNI.VideoMediaCallBackInterface_OnMediaVideoLeaved(swigCPtr, this, local_view_index, reason);
  }

  /**
   * A null status throws NullPointerException in swigValue() before the native call is made.
   */
  public void OnVideoMediaStatus(eVideoMediaStatus status, String info) {
    jdrtc_videomediaJNI.VideoMediaCallBackInterface_OnVideoMediaStatus(swigCPtr, this, status.swigValue(), info);
  }

  /**
   * Values run from 0 in declaration order.
   */
  public final static class eVideoMediaStatus {
    public final static eVideoMediaStatus kVMS_NetworkNotStable = new eVideoMediaStatus("kVMS_NetworkNotStable");
    public final static eVideoMediaStatus kVMS_NetworkRecover = new eVideoMediaStatus("kVMS_NetworkRecover");
    public final static eVideoMediaStatus kVMS_EventTrackerSender = new eVideoMediaStatus("kVMS_EventTrackerSender");
    public final static eVideoMediaStatus kVMS_EventTrackerReceiver = new eVideoMediaStatus("kVMS_EventTrackerReceiver");
    public final static eVideoMediaStatus kVMS_EvnetTrackerVideoMediaNetwork = new eVideoMediaStatus("kVMS_EvnetTrackerVideoMediaNetwork");
    public final static eVideoMediaStatus kVMS_EvnetBitrateAdjustment = new eVideoMediaStatus("kVMS_EvnetBitrateAdjustment");
    public final static eVideoMediaStatus kVMS_EvnetIsH265 = new eVideoMediaStatus("kVMS_EvnetIsH265");
    public final static eVideoMediaStatus kVMS_NetworkCreateChannelFailed = new eVideoMediaStatus("kVMS_NetworkCreateChannelFailed");
    public final static eVideoMediaStatus kVMS_EventTrackerCaller = new eVideoMediaStatus("kVMS_EventTrackerCaller");

    public final int swigValue() {
      return swigValue;
    }

    public String toString() {
      return swigName;
    }

    /**
     * Fast path: the array index equals the value, as it does for all nine constants; the loop
     * covers any gap. Example: 7 returns kVMS_NetworkCreateChannelFailed, while 9 or -1 throws
     * IllegalArgumentException.
     */
    public static eVideoMediaStatus swigToEnum(int swigValue) {
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (int i = 0; i < swigValues.length; i++)
        if (swigValues[i].swigValue == swigValue)
          return swigValues[i];
      throw new IllegalArgumentException("No enum " + eVideoMediaStatus.class + " with value " + swigValue);
    }

    /**
     * Each constructor call takes the next number, so a constant's value is its declaration index:
     * kVMS_NetworkNotStable is 0 and kVMS_EventTrackerCaller is 8.
     */
    private eVideoMediaStatus(String swigName) {
      this.swigName = swigName;
      this.swigValue = swigNext++;
    }

    /**
     * Ordered like the declarations, so swigValues[i].swigValue == i.
     */
    private static eVideoMediaStatus[] swigValues = { kVMS_NetworkNotStable, kVMS_NetworkRecover, kVMS_EventTrackerSender, kVMS_EventTrackerReceiver, kVMS_EvnetTrackerVideoMediaNetwork, kVMS_EvnetBitrateAdjustment, kVMS_EvnetIsH265, kVMS_NetworkCreateChannelFailed, kVMS_EventTrackerCaller };
    /**
     * This initializer runs only after all constants are built, so they count up from the field's
     * default 0; no instance is made afterwards.
     */
    private static int swigNext = 0;
    private final int swigValue;
    private final String swigName;
  }
}
