/*
 * Exposes one member's conference state behind a handle: conference and member identity; voice,
 * participation, mic, desktop-share and video states; numeric ids and versions; and a list of
 * extra key-value entries. Every getter and setter goes through jdrtc_conference_definesJNI on
 * each call, so values are never cached in Java. Enum-typed fields cross as integers via swigValue
 * and come back via swigToEnum. Struct-typed fields come back as borrowed wrappers that do not
 * free what they point to.
 */
package com.jd.jdrtc;

public class MemberStatus {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MemberStatus(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MemberStatus obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Owned handles, which come from the public constructor, are freed here exactly once; borrowed
   * handles are only zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_conference_definesJNI.delete_MemberStatus(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Passes both the handle of value and value itself; a null value is sent as handle 0.
   */
  public void setConference_id(ConferenceId value) {
    jdrtc_conference_definesJNI.MemberStatus_conference_id_set(swigCPtr, this, ConferenceId.getCPtr(value), value);
  }

  public ConferenceId getConference_id() {
    long cPtr = jdrtc_conference_definesJNI.MemberStatus_conference_id_get(swigCPtr, this);
    // A zero handle maps to null. Otherwise the wrapper is created with ownership false, so
    // deleting it leaves this MemberStatus intact, and each call builds a new wrapper.
    return (cPtr == 0) ? null : new ConferenceId(cPtr, false);
  }

  public void setMember_id(ConferenceMember value) {
    jdrtc_conference_definesJNI.MemberStatus_member_id_set(swigCPtr, this, ConferenceMember.getCPtr(value), value);
  }

  public ConferenceMember getMember_id() {
    long cPtr = jdrtc_conference_definesJNI.MemberStatus_member_id_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ConferenceMember(cPtr, false);
  }

  public void setMvs(MemberVoiceStatus value) {
    // value must not be null: swigValue is called on it directly and would throw
    // NullPointerException.
    jdrtc_conference_definesJNI.MemberStatus_mvs_set(swigCPtr, this, value.swigValue());
  }

  public MemberVoiceStatus getMvs() {
    // The stored integer must match a MemberVoiceStatus constant, or swigToEnum throws
    // IllegalArgumentException.
    return MemberVoiceStatus.swigToEnum(jdrtc_conference_definesJNI.MemberStatus_mvs_get(swigCPtr, this));
  }

  public void setMps(MemberParticipateStatus value) {
    jdrtc_conference_definesJNI.MemberStatus_mps_set(swigCPtr, this, value.swigValue());
  }

  public MemberParticipateStatus getMps() {
    // As with getMvs, an integer unknown to MemberParticipateStatus throws
    // IllegalArgumentException here.
    return MemberParticipateStatus.swigToEnum(jdrtc_conference_definesJNI.MemberStatus_mps_get(swigCPtr, this));
  }

  public void setMms(MemberMicStatus value) {
    jdrtc_conference_definesJNI.MemberStatus_mms_set(swigCPtr, this, value.swigValue());
  }

  public MemberMicStatus getMms() {
    return MemberMicStatus.swigToEnum(jdrtc_conference_definesJNI.MemberStatus_mms_get(swigCPtr, this));
  }

  public void setDesktop_share_status(DesktopShareStatus value) {
    jdrtc_conference_definesJNI.MemberStatus_desktop_share_status_set(swigCPtr, this, value.swigValue());
  }

  public DesktopShareStatus getDesktop_share_status() {
    return DesktopShareStatus.swigToEnum(jdrtc_conference_definesJNI.MemberStatus_desktop_share_status_get(swigCPtr, this));
  }

  public void setDesktop_view_status(DesktopViewStatus value) {
    jdrtc_conference_definesJNI.MemberStatus_desktop_view_status_set(swigCPtr, this, value.swigValue());
  }

  public DesktopViewStatus getDesktop_view_status() {
    return DesktopViewStatus.swigToEnum(jdrtc_conference_definesJNI.MemberStatus_desktop_view_status_get(swigCPtr, this));
  }

  public void setVideo_shared_status(VideoCallStatus value) {
    jdrtc_conference_definesJNI.MemberStatus_video_shared_status_set(swigCPtr, this, value.swigValue());
  }

  public VideoCallStatus getVideo_shared_status() {
    return VideoCallStatus.swigToEnum(jdrtc_conference_definesJNI.MemberStatus_video_shared_status_get(swigCPtr, this));
  }

  public void setVideo_enable_share(boolean value) {
    jdrtc_conference_definesJNI.MemberStatus_video_enable_share_set(swigCPtr, this, value);
  }

  public boolean getVideo_enable_share() {
    return jdrtc_conference_definesJNI.MemberStatus_video_enable_share_get(swigCPtr, this);
  }

  public void setCall_rid(int value) {
    jdrtc_conference_definesJNI.MemberStatus_call_rid_set(swigCPtr, this, value);
  }

  public int getCall_rid() {
    return jdrtc_conference_definesJNI.MemberStatus_call_rid_get(swigCPtr, this);
  }

  public void setDeskshare_rid(int value) {
    jdrtc_conference_definesJNI.MemberStatus_deskshare_rid_set(swigCPtr, this, value);
  }

  public int getDeskshare_rid() {
    return jdrtc_conference_definesJNI.MemberStatus_deskshare_rid_get(swigCPtr, this);
  }

  /**
   * The Java long is passed and returned unchanged, and no range check is made on this side.
   */
  public void setVideo_id(long value) {
    jdrtc_conference_definesJNI.MemberStatus_video_id_set(swigCPtr, this, value);
  }

  public long getVideo_id() {
    return jdrtc_conference_definesJNI.MemberStatus_video_id_get(swigCPtr, this);
  }

  public void setNetlevel(long value) {
    jdrtc_conference_definesJNI.MemberStatus_netlevel_set(swigCPtr, this, value);
  }

  public long getNetlevel() {
    return jdrtc_conference_definesJNI.MemberStatus_netlevel_get(swigCPtr, this);
  }

  public void setVer(long value) {
    jdrtc_conference_definesJNI.MemberStatus_ver_set(swigCPtr, this, value);
  }

  public long getVer() {
    return jdrtc_conference_definesJNI.MemberStatus_ver_get(swigCPtr, this);
  }

  public void setI_viewing_it(boolean value) {
    jdrtc_conference_definesJNI.MemberStatus_i_viewing_it_set(swigCPtr, this, value);
  }

  public boolean getI_viewing_it() {
    return jdrtc_conference_definesJNI.MemberStatus_i_viewing_it_get(swigCPtr, this);
  }

  /**
   * A Java byte is signed, so this field is seen here as a value from -128 to 127.
   */
  public void setMedia_channel_id(byte value) {
    jdrtc_conference_definesJNI.MemberStatus_media_channel_id_set(swigCPtr, this, value);
  }

  public byte getMedia_channel_id() {
    return jdrtc_conference_definesJNI.MemberStatus_media_channel_id_get(swigCPtr, this);
  }

  public void setExt_infos(KeyValuePairList value) {
    jdrtc_conference_definesJNI.MemberStatus_ext_infos_set(swigCPtr, this, KeyValuePairList.getCPtr(value), value);
  }

  public KeyValuePairList getExt_infos() {
    // Null for a zero handle; otherwise a borrowed KeyValuePairList whose delete leaves the
    // entries in place.
    long cPtr = jdrtc_conference_definesJNI.MemberStatus_ext_infos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new KeyValuePairList(cPtr, false);
  }

  /**
   * Creates an owned handle, so this wrapper frees it on delete or finalize.
   */
  public MemberStatus() {
    this(jdrtc_conference_definesJNI.new_MemberStatus(), true);
  }

}
