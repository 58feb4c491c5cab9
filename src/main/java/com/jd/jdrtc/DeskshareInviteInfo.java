/*
 * Holds a desktop-share invitation made of a sending member and a conference id. Each part is read
 * and written through jdrtc_conference_definesJNI, using the handle of this object and the handle
 * of the value.
 */
package com.jd.jdrtc;

public class DeskshareInviteInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected DeskshareInviteInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DeskshareInviteInfo obj) {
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
        jdrtc_conference_definesJNI.delete_DeskshareInviteInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setFrom(ConferenceMember value) {
    jdrtc_conference_definesJNI.DeskshareInviteInfo_from_set(swigCPtr, this, ConferenceMember.getCPtr(value), value);
  }

  /**
   * Returns null for a zero handle, or else a non-owning ConferenceMember wrapper that delete
   * never frees. getConference_id follows the same rule.
   */
  public ConferenceMember getFrom() {
    long cPtr = jdrtc_conference_definesJNI.DeskshareInviteInfo_from_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ConferenceMember(cPtr, false);
  }

  public void setConference_id(ConferenceId value) {
    jdrtc_conference_definesJNI.DeskshareInviteInfo_conference_id_set(swigCPtr, this, ConferenceId.getCPtr(value), value);
  }

  public ConferenceId getConference_id() {
    long cPtr = jdrtc_conference_definesJNI.DeskshareInviteInfo_conference_id_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ConferenceId(cPtr, false);
  }

  /**
   * Objects made here own their native side, so delete or finalize frees it.
   */
  public DeskshareInviteInfo() {
    this(jdrtc_conference_definesJNI.new_DeskshareInviteInfo(), true);
  }

}
