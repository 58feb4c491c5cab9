/*
 * Wraps a native endpoint callback object so Java code can receive endpoint events: a subclass
 * overrides the On... and AudioData methods, and the public constructor links this object to its
 * native counterpart so native code can call back into those overrides. Each event method forwards
 * its arguments to the JNI bridge, sending a native pointer plus the Java object for every wrapper
 * argument and the integer value for every enum. The native pointer and the ownership flag are
 * shared state: delete, finalize and the ownership methods change them, and every forwarding call
 * reads the pointer, so calls after delete pass a zero pointer.
 */
package com.jd.jdrtc;

public class EndpointCallback {
  /**
   * Address of the native object; it is zero once delete has run, or when the wrapper was built
   * with zero.
   */
  private transient long swigCPtr;
  /**
   * True while this wrapper is responsible for freeing the native object; delete frees it only
   * while this is set.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Wraps an existing native pointer without allocating anything; cMemoryOwn decides whether
   * delete later frees it, so pass true only for objects that nothing else will free.
   */
  protected EndpointCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Static so callers can pass null: a null wrapper maps to pointer zero, and that zero is what
   * the native side then receives.
   */
  protected static long getCPtr(EndpointCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs when the garbage collector reclaims the wrapper, so an owned native object is freed even
   * if delete was never called; when that happens is up to the collector.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and safe to repeat: the first call frees the native object only if this wrapper
   * owns it, and any call that finds a nonzero pointer zeroes it, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so the same pointer cannot be freed a
        // second time through this wrapper.
        swigCMemOwn = false;
        jdrtc_endpointJNI.delete_EndpointCallback(swigCPtr);
      }
      // Zeroed even when not owned, so this wrapper stops referring to memory that something else
      // may free.
      swigCPtr = 0;
    }
  }

  /**
   * Clearing ownership first means the delete that follows only zeroes the pointer and leaves the
   * native object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Hands the native object's lifetime to the native side: delete and finalize will no longer free
   * it, and the bridge is told the same through change_ownership with false.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    jdrtc_endpointJNI.EndpointCallback_change_ownership(this, swigCPtr, false);
  }

  /**
   * Reverse of swigReleaseOwnership: this wrapper again frees the native object on delete or
   * finalize, and the bridge is told with true.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    jdrtc_endpointJNI.EndpointCallback_change_ownership(this, swigCPtr, true);
  }

  /**
   * Unlike the methods that test getClass, this one calls the same bridge entry whether or not a
   * subclass overrides it.
   */
  public void OnRegisterSuccess() {
    jdrtc_endpointJNI.EndpointCallback_OnRegisterSuccess(swigCPtr, this);
  }

  public void OnRegisterFailureWithInfo(int err_code, String err_msg) {
    jdrtc_endpointJNI.EndpointCallback_OnRegisterFailureWithInfo(swigCPtr, this, err_code, err_msg);
  }

  public void OnSignalConnected() {
    jdrtc_endpointJNI.EndpointCallback_OnSignalConnected(swigCPtr, this);
  }

  public void OnSignalDisconnected() {
    jdrtc_endpointJNI.EndpointCallback_OnSignalDisconnected(swigCPtr, this);
  }

  /**
   * Dispatch rule for every method here that tests getClass: a plain EndpointCallback calls the
   * ordinary native entry, while any subclass calls the ...SwigExplicitEndpointCallback entry,
   * which runs the base native behaviour, so a subclass calling super does not loop back into its
   * own override. A null conf_id or invite_info is sent as pointer zero.
   */
  public void OnDeskShareInitBy(ConferenceId conf_id, DeskshareInviteInfo invite_info) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnDeskShareInitBy(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, DeskshareInviteInfo.getCPtr(invite_info), invite_info); else jdrtc_endpointJNI.EndpointCallback_OnDeskShareInitBySwigExplicitEndpointCallback(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, DeskshareInviteInfo.getCPtr(invite_info), invite_info);
  }

  /**
   * mode is sent as its integer swigValue, so a null mode throws NullPointerException before any
   * native call is made.
   */
  public void OnDeskShareJoined(ConferenceId conf_id, Deskshare_Mode mode) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnDeskShareJoined(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, mode.swigValue()); else jdrtc_endpointJNI.EndpointCallback_OnDeskShareJoinedSwigExplicitEndpointCallback(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, mode.swigValue());
  }

  public void OnDeskShareLeaved(ConferenceId conf_id, int err_code, String err_msg) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnDeskShareLeaved(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, err_code, err_msg); else jdrtc_endpointJNI.EndpointCallback_OnDeskShareLeavedSwigExplicitEndpointCallback(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, err_code, err_msg);
  }

  public void OnDeskShareRemove(ConferenceId conf_id) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnDeskShareRemove(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id); else jdrtc_endpointJNI.EndpointCallback_OnDeskShareRemoveSwigExplicitEndpointCallback(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id);
  }

  /**
   * No getClass test here, so subclasses and plain instances reach the same native entry.
   */
  public void OnConferenceJoined(ConferenceId conf_id) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceJoined(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id);
  }

  public void OnConferenceLeaved(ConferenceId conf_id, int err_code, String err_msg) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceLeaved(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, err_code, err_msg);
  }

  public void OnApplyConferenceIdResult(ConferenceId conf_id, ConferenceInfo conference_info) {
    jdrtc_endpointJNI.EndpointCallback_OnApplyConferenceIdResult(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceInfo.getCPtr(conference_info), conference_info);
  }

  public void OnConferenceRemove(ConferenceId conf_id) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceRemove(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id);
  }

  public void OnConferenceChangeRole(ConferenceId conf_id, ConferenceMember invitee, MemberRole role) {
    // conf_id and invitee each go as pointer plus object, and role goes as its integer value; a
    // null role throws NullPointerException in Java.
    jdrtc_endpointJNI.EndpointCallback_OnConferenceChangeRole(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMember.getCPtr(invitee), invitee, role.swigValue());
  }

  public void OnConferenceInvite(InviteInfo invite_info) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceInvite(swigCPtr, this, InviteInfo.getCPtr(invite_info), invite_info);
  }

  public void OnConferenceQueryInfo(ConferenceId conf_id, ConferenceInfo conference_info) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceQueryInfo(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceInfo.getCPtr(conference_info), conference_info);
  }

  /**
   * Sends the membership query outcome as a boolean plus an error code beside the conference info,
   * using the getClass dispatch described at OnDeskShareInitBy.
   */
  public void OnConferenceQueryInfoAndMemberShip(ConferenceId conf_id, ConferenceInfo conference_info, boolean query_membership_result, int query_membership_err_code) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnConferenceQueryInfoAndMemberShip(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceInfo.getCPtr(conference_info), conference_info, query_membership_result, query_membership_err_code); else jdrtc_endpointJNI.EndpointCallback_OnConferenceQueryInfoAndMemberShipSwigExplicitEndpointCallback(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceInfo.getCPtr(conference_info), conference_info, query_membership_result, query_membership_err_code);
  }

  public void OnConferenceSyncState(ConferenceId conf_id, MemberStatusList status_list, int sync_result) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceSyncState(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, MemberStatusList.getCPtr(status_list), status_list, sync_result);
  }

  public void OnConferenceDesktopSyncState(ConferenceId conf_id, MemberStatusList status_list, int sync_result) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnConferenceDesktopSyncState(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, MemberStatusList.getCPtr(status_list), status_list, sync_result); else jdrtc_endpointJNI.EndpointCallback_OnConferenceDesktopSyncStateSwigExplicitEndpointCallback(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, MemberStatusList.getCPtr(status_list), status_list, sync_result);
  }

  public void OnConferenceMuteByOther(ConferenceId conf_id, ConferenceMember other, boolean mute) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceMuteByOther(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMember.getCPtr(other), other, mute);
  }

  public void OnConferenceInviteFailure(ConferenceId conf_id, ConferenceMember invitee, int err_code) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceInviteFailure(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMember.getCPtr(invitee), invitee, err_code);
  }

  /**
   * err_code is a short here, unlike the int codes of the neighbouring result methods, so a caller
   * holding an int must cast it down before calling.
   */
  public void OnQueryMemberResult(ConferenceId conf_id, ConferenceMemberList member_list, short err_code) {
    jdrtc_endpointJNI.EndpointCallback_OnQueryMemberResult(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMemberList.getCPtr(member_list), member_list, err_code);
  }

  public void OnAddMemberResult(ConferenceId conf_id, ConferenceMember invitee, int err_code, String err_msg) {
    jdrtc_endpointJNI.EndpointCallback_OnAddMemberResult(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMember.getCPtr(invitee), invitee, err_code, err_msg);
  }

  public void OnDeleteMemberResult(ConferenceId conf_id, ConferenceMember member, int err_code, String err_msg) {
    jdrtc_endpointJNI.EndpointCallback_OnDeleteMemberResult(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMember.getCPtr(member), member, err_code, err_msg);
  }

  public void OnAddMemberByOther(ConferenceId conf_id, ConferenceMember to_add, ConferenceMember from_member, ConferenceInfo conference_info) {
    jdrtc_endpointJNI.EndpointCallback_OnAddMemberByOther(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMember.getCPtr(to_add), to_add, ConferenceMember.getCPtr(from_member), from_member, ConferenceInfo.getCPtr(conference_info), conference_info);
  }

  public void OnDeleteMemberByOther(ConferenceId conf_id, ConferenceMember to_delete, ConferenceMember from_member) {
    jdrtc_endpointJNI.EndpointCallback_OnDeleteMemberByOther(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMember.getCPtr(to_delete), to_delete, ConferenceMember.getCPtr(from_member), from_member);
  }

  /**
   * Passes four wrappers and an int; member_ids travels as a StringList wrapper, so a null list
   * reaches native code as pointer zero.
   */
  public void OnModifyResult(ConferenceId conf_id, ConferenceMember member, ConferenceInfo conference_info, StringList member_ids, int err_code) {
    jdrtc_endpointJNI.EndpointCallback_OnModifyResult(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMember.getCPtr(member), member, ConferenceInfo.getCPtr(conference_info), conference_info, StringList.getCPtr(member_ids), member_ids, err_code);
  }

  public void OnConferenceListRelatedResult(ConferenceInfoList result_conferences, ConferenceMember from) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceListRelatedResult(swigCPtr, this, ConferenceInfoList.getCPtr(result_conferences), result_conferences, ConferenceMember.getCPtr(from), from);
  }

  public void OnConferenceListRemoveResult(ConferenceIdList remove_conferences, String err_msg) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceListRemoveResult(swigCPtr, this, ConferenceIdList.getCPtr(remove_conferences), remove_conferences, err_msg);
  }

  public void OnDeleteConference(ConferenceId conf_id, ConferenceMember from) {
    jdrtc_endpointJNI.EndpointCallback_OnDeleteConference(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMember.getCPtr(from), from);
  }

  public void OnDeleteConferenceResult(ConferenceId conf_id, int err_code) {
    jdrtc_endpointJNI.EndpointCallback_OnDeleteConferenceResult(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, err_code);
  }

  /**
   * err_code is a Java long here, wider than the int codes used by most other methods in this
   * class.
   */
  public void OnRecordConferenceResult(ConferenceId conf_id, boolean start_or_stop, long err_code, String err_msg) {
    jdrtc_endpointJNI.EndpointCallback_OnRecordConferenceResult(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, start_or_stop, err_code, err_msg);
  }

  public void OnCheckPasswordResult(ConferenceId conf_id, ConferenceMember member, int err_code, ConferenceInfo conference_info) {
    jdrtc_endpointJNI.EndpointCallback_OnCheckPasswordResult(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceMember.getCPtr(member), member, err_code, ConferenceInfo.getCPtr(conference_info), conference_info);
  }

  public void OnConferenceUpdateStatus(ConferenceId conf_id, ConferenceInfo conference_info) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceUpdateStatus(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, ConferenceInfo.getCPtr(conference_info), conference_info);
  }

  public void OnConferenceDurationExpire(ConferenceId conf_id, int err_code) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceDurationExpire(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, err_code);
  }

  public void OnCallCalling(ConferenceId conf_id) {
    jdrtc_endpointJNI.EndpointCallback_OnCallCalling(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id);
  }

  public void OnConferenceInviteCancel(ConferenceId conf_id, int err_code, String err_msg) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceInviteCancel(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, err_code, err_msg);
  }

  /**
   * event goes as its integer swigValue; a null event throws NullPointerException before the
   * bridge is reached.
   */
  public void OnMediaEvent(ConferenceId conf_id, MediaEvent event) {
    jdrtc_endpointJNI.EndpointCallback_OnMediaEvent(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, event.swigValue());
  }

  public void OnConferenceCallEvent(ConferenceId conf_id, ConferenceCallEvent event) {
    jdrtc_endpointJNI.EndpointCallback_OnConferenceCallEvent(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, event.swigValue());
  }

  /**
   * Plain ints only, so no pointers are converted, but it still uses the getClass dispatch.
   */
  public void OnClarityMessage(int new_clarity, int reason) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnClarityMessage(swigCPtr, this, new_clarity, reason); else jdrtc_endpointJNI.EndpointCallback_OnClarityMessageSwigExplicitEndpointCallback(swigCPtr, this, new_clarity, reason);
  }

  public void OnDegradePublish(int clarity) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnDegradePublish(swigCPtr, this, clarity); else jdrtc_endpointJNI.EndpointCallback_OnDegradePublishSwigExplicitEndpointCallback(swigCPtr, this, clarity);
  }

  public void OnAudioDeviceChange(String device, String reason) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnAudioDeviceChange(swigCPtr, this, device, reason); else jdrtc_endpointJNI.EndpointCallback_OnAudioDeviceChangeSwigExplicitEndpointCallback(swigCPtr, this, device, reason);
  }

  public void OnQueryMemberRelationShipResult(ConferenceMember from, ConferenceMemberRelationShipList relationShipList, String err_msg) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnQueryMemberRelationShipResult(swigCPtr, this, ConferenceMember.getCPtr(from), from, ConferenceMemberRelationShipList.getCPtr(relationShipList), relationShipList, err_msg); else jdrtc_endpointJNI.EndpointCallback_OnQueryMemberRelationShipResultSwigExplicitEndpointCallback(swigCPtr, this, ConferenceMember.getCPtr(from), from, ConferenceMemberRelationShipList.getCPtr(relationShipList), relationShipList, err_msg);
  }

  public void OnMsgFromPeer_Message(ConferenceMember other, String msg) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnMsgFromPeer_Message(swigCPtr, this, ConferenceMember.getCPtr(other), other, msg); else jdrtc_endpointJNI.EndpointCallback_OnMsgFromPeer_MessageSwigExplicitEndpointCallback(swigCPtr, this, ConferenceMember.getCPtr(other), other, msg);
  }

  public void OnMsgToPeer_Message_Result(boolean success, String err_msg) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnMsgToPeer_Message_Result(swigCPtr, this, success, err_msg); else jdrtc_endpointJNI.EndpointCallback_OnMsgToPeer_Message_ResultSwigExplicitEndpointCallback(swigCPtr, this, success, err_msg);
  }

  public void OnMsgToSrv_Extension_Result(boolean success, String err_msg, String extension_id) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnMsgToSrv_Extension_Result(swigCPtr, this, success, err_msg, extension_id); else jdrtc_endpointJNI.EndpointCallback_OnMsgToSrv_Extension_ResultSwigExplicitEndpointCallback(swigCPtr, this, success, err_msg, extension_id);
  }

  /**
   * pcm is an opaque pointer wrapper: only its address and the size value reach native code,
   * unchanged, and a null pcm becomes address zero.
   */
  public void AudioData_GetRecorded(SWIGTYPE_p_unsigned_char pcm, long size) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_AudioData_GetRecorded(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pcm), size); else jdrtc_endpointJNI.EndpointCallback_AudioData_GetRecordedSwigExplicitEndpointCallback(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pcm), size);
  }

  public void AudioData_PutPlayout(SWIGTYPE_p_unsigned_char pcm, long size) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_AudioData_PutPlayout(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pcm), size); else jdrtc_endpointJNI.EndpointCallback_AudioData_PutPlayoutSwigExplicitEndpointCallback(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(pcm), size);
  }

  /**
   * The token string is passed unchanged beside the member wrapper's pointer and object.
   */
  public void OnGetExternalAuthToken(ConferenceMember member, String jdrtcnToken) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnGetExternalAuthToken(swigCPtr, this, ConferenceMember.getCPtr(member), member, jdrtcnToken); else jdrtc_endpointJNI.EndpointCallback_OnGetExternalAuthTokenSwigExplicitEndpointCallback(swigCPtr, this, ConferenceMember.getCPtr(member), member, jdrtcnToken);
  }

  public void OnConferenceStatisticsInfo(ConferenceId conf_id, KeyValuePairList kvPairList) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnConferenceStatisticsInfo(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, KeyValuePairList.getCPtr(kvPairList), kvPairList); else jdrtc_endpointJNI.EndpointCallback_OnConferenceStatisticsInfoSwigExplicitEndpointCallback(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id, KeyValuePairList.getCPtr(kvPairList), kvPairList);
  }

  public void OnCallStateMechineReset(ConferenceId conf_id) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnCallStateMechineReset(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id); else jdrtc_endpointJNI.EndpointCallback_OnCallStateMechineResetSwigExplicitEndpointCallback(swigCPtr, this, ConferenceId.getCPtr(conf_id), conf_id);
  }

  /**
   * The only event method here that takes an enum without a conference id; a null event throws
   * NullPointerException.
   */
  public void OnMediaStats(MediaEvent event, String stats) {
    if (getClass() == EndpointCallback.class) jdrtc_endpointJNI.EndpointCallback_OnMediaStats(swigCPtr, this, event.swigValue(), stats); else jdrtc_endpointJNI.EndpointCallback_OnMediaStatsSwigExplicitEndpointCallback(swigCPtr, this, event.swigValue(), stats);
  }

  /**
   * Public entry point for application callbacks: it allocates a new native object owned by this
   * wrapper, then links that object to this Java instance so native events reach its overrides.
   */
  public EndpointCallback() {
    this(jdrtc_endpointJNI.new_EndpointCallback(), true);
    // Must run after this(...) has stored the pointer, because it passes swigCPtr; swigCMemOwn is
    // true at this point, so the bridge learns that this wrapper owns the native object.
    jdrtc_endpointJNI.EndpointCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
