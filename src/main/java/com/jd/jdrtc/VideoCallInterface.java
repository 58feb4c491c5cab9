/*
 * Java handle for a native video-call object, holding its pointer and an ownership flag. Each
 * method forwards to jdrtc_endpointJNI with that pointer, the Java object, and any argument
 * converted to its pointer through getCPtr. delete frees the native object only when this handle
 * owns it, then zeroes the pointer; finalize calls delete.
 */
package com.jd.jdrtc;

public class VideoCallInterface {
  /**
   * Becomes 0 once delete has run.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VideoCallInterface(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to pointer 0.
   */
  protected static long getCPtr(VideoCallInterface obj) {
    return obj == null ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    this.delete();
  }

  /**
   * Synchronized and repeatable: ownership is cleared before the native delete and the pointer is
   * zeroed after it. A second call, including the one from finalize, frees nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        jdrtc_endpointJNI.delete_VideoCallInterface(this.swigCPtr);
      }

      this.swigCPtr = 0L;
    }

  }

  public void SetVideoCallMedia(VideoMediaInterface videoMediaInterface) {
    jdrtc_endpointJNI.VideoCallInterface_SetVideoCallMedia(this.swigCPtr, this, VideoMediaInterface.getCPtr(videoMediaInterface), videoMediaInterface);
  }

  public VideoMediaInterface GetVideoCallMedia() {
    long cPtr = jdrtc_endpointJNI.VideoCallInterface_GetVideoCallMedia(this.swigCPtr, this);
    // Returns a wrapper that does not own the native media, so deleting it leaves that object
    // alone; pointer 0 becomes null.
    return cPtr == 0L ? null : new VideoMediaInterface(cPtr, false);
  }

  public void SetAndroidContext(Object context) {
    jdrtc_endpointJNI.VideoCallInterface_SetAndroidContext(this.swigCPtr, this, context);
  }

  public void Init() {
    jdrtc_endpointJNI.VideoCallInterface_Init(this.swigCPtr, this);
  }

  public void ConferenceVideoCallStart(ConferenceId conference_id, JdVideoRender jdVideoRender) {
    jdrtc_endpointJNI.VideoCallInterface_ConferenceVideoCallStart(this.swigCPtr, this, ConferenceId.getCPtr(conference_id), conference_id, JdVideoRender.getCPtr(jdVideoRender), jdVideoRender);
  }

  public void ConferenceVideoCallShare(ConferenceId conference_id, boolean start) {
    jdrtc_endpointJNI.VideoCallInterface_ConferenceVideoCallShare(this.swigCPtr, this, ConferenceId.getCPtr(conference_id), conference_id, start);
  }

  public void ConferenceVideoCallViewPeer(ConferenceId conference_id, VideoIdList large_ids, VideoIdList small_ids) {
    jdrtc_endpointJNI.VideoCallInterface_ConferenceVideoCallViewPeer(this.swigCPtr, this, ConferenceId.getCPtr(conference_id), conference_id, VideoIdList.getCPtr(large_ids), large_ids, VideoIdList.getCPtr(small_ids), small_ids);
  }

  public void ConferenceVideoCallStop(ConferenceId conference_id) {
    jdrtc_endpointJNI.VideoCallInterface_ConferenceVideoCallStop(this.swigCPtr, this, ConferenceId.getCPtr(conference_id), conference_id);
  }

  public void ConferenceVideoCallStopWithMode(ConferenceId conference_id, int mode) {
    jdrtc_endpointJNI.VideoCallInterface_ConferenceVideoCallStopWithMode(this.swigCPtr, this, ConferenceId.getCPtr(conference_id), conference_id, mode);
  }

  public void ConferenceVideoSyncState(ConferenceId conference_id) {
    jdrtc_endpointJNI.VideoCallInterface_ConferenceVideoSyncState(this.swigCPtr, this, ConferenceId.getCPtr(conference_id), conference_id);
  }

  public ConferenceId CurrentVideoConferenceId() {
    // The returned ConferenceId owns its native object and frees it on delete or finalization.
    return new ConferenceId(jdrtc_endpointJNI.VideoCallInterface_CurrentVideoConferenceId(this.swigCPtr, this), true);
  }

  public void SetVideoMediaCallback(VideoMediaCallBackInterface vmcbi) {
    jdrtc_endpointJNI.VideoCallInterface_SetVideoMediaCallback(this.swigCPtr, this, VideoMediaCallBackInterface.getCPtr(vmcbi), vmcbi);
  }

  public void ConferenceVideoCallViewMember(ConferenceId conference_id, ConferenceMemberList large_ids, ConferenceMemberList small_ids) {
    jdrtc_endpointJNI.VideoCallInterface_ConferenceVideoCallViewMember(this.swigCPtr, this, ConferenceId.getCPtr(conference_id), conference_id, ConferenceMemberList.getCPtr(large_ids), large_ids, ConferenceMemberList.getCPtr(small_ids), small_ids);
  }
}
