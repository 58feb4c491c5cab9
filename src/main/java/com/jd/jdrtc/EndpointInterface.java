/*
 * Wraps a native endpoint object and forwards each public call through JNI to jdrtc_endpointJNI,
 * passing the stored native address as the first argument along with the Java wrapper itself. A
 * client obtains an instance from the static Create, sets it up through Init, and then uses the
 * conference, membership, audio, messaging and network methods. Object arguments go across as
 * their own native address from getCPtr plus the Java reference, while enum arguments go across as
 * their integer swigValue. Lifetime is split: delete and finalize free native memory only when the
 * wrapper owns it, and Create never hands out an owning wrapper, so Destroy is the call that
 * passes an instance back to native code.
 */
package com.jd.jdrtc;

public class EndpointInterface {
  /**
   * Native address of the wrapped object, sent as the first argument of every instance call;
   * delete sets it to 0, and it is never set back to nonzero afterwards.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper is responsible for freeing the native object; delete clears it
   * before freeing so the native delete runs at most once.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Protected, so instances come from Create in this file; Create always passes false here, which
   * makes those wrappers non-owning.
   */
  protected EndpointInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to address 0 instead of throwing, so a null argument reaches native code
   * as 0; Destroy uses this for its wrapper argument.
   */
  protected static long getCPtr(EndpointInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that delete and finalize, or two threads, cannot both pass the ownership check
   * and free the same native object twice.
   */
  public synchronized void delete() {
    // An address of 0 means the wrapper was already deleted or never held an object, so a repeated
    // call does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native delete so a second entry into this block cannot
        // free the object again.
        swigCMemOwn = false;
        jdrtc_endpointJNI.delete_EndpointInterface(swigCPtr);
      }
      // The address is cleared whether or not this wrapper owned the object, so it no longer
      // refers to native memory after delete.
      swigCPtr = 0;
    }
  }

	/**
	 * The callback goes across both as its native address and as the Java object; a native result
	 * of 0 comes back as null rather than as a wrapper holding 0.
	 */
	public static EndpointInterface Create(EndpointCallback call) {
    long cPtr = jdrtc_endpointJNI.EndpointInterface_Create(EndpointCallback.getCPtr(call), call);
		// Ownership is false, so delete on the result never frees the native endpoint; Destroy is
		// the path that hands it back to native code.
		return (cPtr == 0) ? null : new EndpointInterface(cPtr, false);
	}

	/**
	 * Static, so it also accepts null, which reaches native code as address 0; it leaves the
	 * wrapper's own fields as they are, so a later delete only clears the address without freeing
	 * anything.
	 */
	public static void Destroy(EndpointInterface wrapper) {
    jdrtc_endpointJNI.EndpointInterface_Destroy(EndpointInterface.getCPtr(wrapper), wrapper);
	}

	/**
	 * Static and independent of any instance; the context is passed untyped as Object and
	 * unchanged.
	 */
	public static void SetAndroidContext(Object obj) {
    jdrtc_endpointJNI.EndpointInterface_SetAndroidContext(obj);
	}

  /**
   * The configuration goes across as its native address and its Java reference, following the same
   * pattern as the other object arguments.
   */
  public void Init(ConfigurationInterface config) {
    jdrtc_endpointJNI.EndpointInterface_Init(swigCPtr, this, ConfigurationInterface.getCPtr(config), config);
  }

  /**
   * Returns null when native code reports address 0; the new wrapper is non-owning, so deleting it
   * does not free the video call object.
   */
  public VideoCallInterface GetVideoCallInterface() {
    long cPtr = jdrtc_endpointJNI.EndpointInterface_GetVideoCallInterface(swigCPtr, this);
		return (cPtr == 0) ? null : new VideoCallInterface(cPtr, false);
  }

  /**
   * ReConnectSignal, ForceReConnectSignal and SignalDoConnect each forward only the endpoint
   * address and take no arguments.
   */
  public void ReConnectSignal() {
    jdrtc_endpointJNI.EndpointInterface_ReConnectSignal(swigCPtr, this);
  }

  public void ForceReConnectSignal() {
    jdrtc_endpointJNI.EndpointInterface_ForceReConnectSignal(swigCPtr, this);
  }

  public void SignalDoConnect() {
    jdrtc_endpointJNI.EndpointInterface_SignalDoConnect(swigCPtr, this);
  }

  /**
   * Same rule as GetVideoCallInterface: 0 becomes null and the returned wrapper does not own the
   * native object.
   */
  public RemoteCtrlInterface GetRemoteCtrlInterface() {
    long cPtr = jdrtc_endpointJNI.EndpointInterface_GetRemoteCtrlInterface(swigCPtr, this);
		return (cPtr == 0) ? null : new RemoteCtrlInterface(cPtr, false);
  }

  public void UnInit() {
    jdrtc_endpointJNI.EndpointInterface_UnInit(swigCPtr, this);
  }

  public void ApplyConferenceId(ConferenceApplyRequest request) {
    jdrtc_endpointJNI.EndpointInterface_ApplyConferenceId(swigCPtr, this, ConferenceApplyRequest.getCPtr(request), request);
  }

  /**
   * This three-argument overload goes to the native entry with suffix 0, while the overload with
   * extra parameters near the end of the class goes to suffix 1.
   */
  public void ConferenceStart(ConferenceId confId, ConferenceMemberList memberList, boolean UseH264Codec) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceStart__SWIG_0(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMemberList.getCPtr(memberList), memberList, UseH264Codec);
  }

  public void SetDesktopShareMedia(DesktopShareInterface desktopShare) {
    jdrtc_endpointJNI.EndpointInterface_SetDesktopShareMedia(swigCPtr, this, DesktopShareInterface.getCPtr(desktopShare), desktopShare);
  }

  public void ConferenceDeskShare(ConferenceId confId) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceDeskShare(swigCPtr, this, ConferenceId.getCPtr(confId), confId);
  }

  public void ConferenceDeskShareStop(ConferenceId confId) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceDeskShareStop(swigCPtr, this, ConferenceId.getCPtr(confId), confId);
  }

  /**
   * The view is passed as a plain Object with no type check on the Java side.
   */
  public void ConferenceDeskShareView(ConferenceId confId, Object view) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceDeskShareView(swigCPtr, this, ConferenceId.getCPtr(confId), confId, view);
  }

  public void ConferenceLeave(ConferenceId confId) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceLeave(swigCPtr, this, ConferenceId.getCPtr(confId), confId);
  }

  /**
   * The leave mode is a raw int forwarded unchanged, with no range check in Java.
   */
  public void ConferenceLeaveWithMode(ConferenceId confId, int mode) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceLeaveWithMode(swigCPtr, this, ConferenceId.getCPtr(confId), confId, mode);
  }

  public void ConferenceReject(ConferenceId confId) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceReject(swigCPtr, this, ConferenceId.getCPtr(confId), confId);
  }

  public void ConferenceQuit(ConferenceId confId) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceQuit(swigCPtr, this, ConferenceId.getCPtr(confId), confId);
  }

  /**
   * The status enum is converted with swigValue before the call, so a null status throws
   * NullPointerException in Java before native code is reached.
   */
  public void ConferenceReplyMyState(ConferenceId confId, MemberParticipateStatus status) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceReplyMyState(swigCPtr, this, ConferenceId.getCPtr(confId), confId, status.swigValue());
  }

  /**
   * The break_conn_immediatly flag is forwarded as a boolean next to the member's address and
   * reference.
   */
  public void ConferenceKick(ConferenceId confId, ConferenceMember member, boolean break_conn_immediatly) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceKick(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMember.getCPtr(member), member, break_conn_immediatly);
  }

  /**
   * As with the status in ConferenceReplyMyState, a null role throws NullPointerException in Java
   * because swigValue is called on it.
   */
  public void ConferenceChangeRole(ConferenceId confId, ConferenceMember member, MemberRole role) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceChangeRole(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMember.getCPtr(member), member, role.swigValue());
  }

  public void ConferenceInvite(ConferenceId confId, ConferenceMember member) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceInvite(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMember.getCPtr(member), member);
  }

  public void ConferenceMute(ConferenceId confId, ConferenceMember member, boolean isMute) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceMute(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMember.getCPtr(member), member, isMute);
  }

  /**
   * pullMembers is a Java long forwarded unchanged; the same applies to
   * ConferenceQueryInfoAndMemberShip below.
   */
  public void ConferenceQueryInfo(ConferenceId confId, long pullMembers) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceQueryInfo(swigCPtr, this, ConferenceId.getCPtr(confId), confId, pullMembers);
  }

  public void ConferenceQueryInfoAndMemberShip(ConferenceId confId, long pullMembers) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceQueryInfoAndMemberShip(swigCPtr, this, ConferenceId.getCPtr(confId), confId, pullMembers);
  }

  public void ConferenceSyncState(ConferenceId confId) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceSyncState(swigCPtr, this, ConferenceId.getCPtr(confId), confId);
  }

  /**
   * The expected-status list goes across as its native address and Java reference, as the other
   * list arguments do.
   */
  public void ConferenceSyncStateSelectMps(ConferenceId confId, StMemberParticipateStatusList expectList) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceSyncStateSelectMps(swigCPtr, this, ConferenceId.getCPtr(confId), confId, StMemberParticipateStatusList.getCPtr(expectList), expectList);
  }

  public void ConferencePausePlayout() {
    jdrtc_endpointJNI.EndpointInterface_ConferencePausePlayout(swigCPtr, this);
  }

  public void ConferenceResumePlayout() {
    jdrtc_endpointJNI.EndpointInterface_ConferenceResumePlayout(swigCPtr, this);
  }

  /**
   * AddMember, AddMemberNoInvite and DeleteMember share one shape: conference, member list and a
   * free-form extra string.
   */
  public void AddMember(ConferenceId confId, ConferenceMemberList memberList, String extra) {
    jdrtc_endpointJNI.EndpointInterface_AddMember(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMemberList.getCPtr(memberList), memberList, extra);
  }

  public void AddMemberNoInvite(ConferenceId confId, ConferenceMemberList memberList, String extra) {
    jdrtc_endpointJNI.EndpointInterface_AddMemberNoInvite(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMemberList.getCPtr(memberList), memberList, extra);
  }

  public void DeleteMember(ConferenceId confId, ConferenceMemberList memberList, String extra) {
    jdrtc_endpointJNI.EndpointInterface_DeleteMember(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMemberList.getCPtr(memberList), memberList, extra);
  }

  public void QueryMember(ConferenceId confId, long param) {
    jdrtc_endpointJNI.EndpointInterface_QueryMember(swigCPtr, this, ConferenceId.getCPtr(confId), confId, param);
  }

  public void QueryMember_Is_I_am_Member(ConferenceId confId, long param) {
    jdrtc_endpointJNI.EndpointInterface_QueryMember_Is_I_am_Member(swigCPtr, this, ConferenceId.getCPtr(confId), confId, param);
  }

  public void ModifyConferenceTopic(ConferenceId confId, String topic) {
    jdrtc_endpointJNI.EndpointInterface_ModifyConferenceTopic(swigCPtr, this, ConferenceId.getCPtr(confId), confId, topic);
  }

  /**
   * startTime is a long while duration and cycle in the next two methods are Strings; each is
   * forwarded as given.
   */
  public void ModifyConferenceStart(ConferenceId confId, long startTime) {
    jdrtc_endpointJNI.EndpointInterface_ModifyConferenceStart(swigCPtr, this, ConferenceId.getCPtr(confId), confId, startTime);
  }

  public void ModifyConferenceDuration(ConferenceId confId, String duration) {
    jdrtc_endpointJNI.EndpointInterface_ModifyConferenceDuration(swigCPtr, this, ConferenceId.getCPtr(confId), confId, duration);
  }

  public void ModifyConferenceCycle(ConferenceId confId, String cycle) {
    jdrtc_endpointJNI.EndpointInterface_ModifyConferenceCycle(swigCPtr, this, ConferenceId.getCPtr(confId), confId, cycle);
  }

  /**
   * mediaType, remind, pstn, tape and locked in these setters are plain ints with no range checks
   * in Java.
   */
  public void ModifyConferenceMediaType(ConferenceId confId, int mediaType) {
    jdrtc_endpointJNI.EndpointInterface_ModifyConferenceMediaType(swigCPtr, this, ConferenceId.getCPtr(confId), confId, mediaType);
  }

  public void ModifyConferenceSecret(ConferenceId confId, boolean secret) {
    jdrtc_endpointJNI.EndpointInterface_ModifyConferenceSecret(swigCPtr, this, ConferenceId.getCPtr(confId), confId, secret);
  }

  public void ModifyConferenceRemind(ConferenceId confId, int remind) {
    jdrtc_endpointJNI.EndpointInterface_ModifyConferenceRemind(swigCPtr, this, ConferenceId.getCPtr(confId), confId, remind);
  }

  public void ModifyConferencePstn(ConferenceId confId, int pstn) {
    jdrtc_endpointJNI.EndpointInterface_ModifyConferencePstn(swigCPtr, this, ConferenceId.getCPtr(confId), confId, pstn);
  }

  public void ModifyConferenceTape(ConferenceId confId, int tape) {
    jdrtc_endpointJNI.EndpointInterface_ModifyConferenceTape(swigCPtr, this, ConferenceId.getCPtr(confId), confId, tape);
  }

  public void ModifyConferenceLocked(ConferenceId confId, int locked) {
    jdrtc_endpointJNI.EndpointInterface_ModifyConferenceLocked(swigCPtr, this, ConferenceId.getCPtr(confId), confId, locked);
  }

  public void QueryConferenceAllRelated() {
    jdrtc_endpointJNI.EndpointInterface_QueryConferenceAllRelated(swigCPtr, this);
  }

  public void ConferenceList() {
    jdrtc_endpointJNI.EndpointInterface_ConferenceList(swigCPtr, this);
  }

  public void SetNsLevelDynamic(String level) {
    jdrtc_endpointJNI.EndpointInterface_SetNsLevelDynamic(swigCPtr, this, level);
  }

  /**
   * Device indexes here are short, while the AudioDetect setters further down take int indexes.
   */
  public void SetPlayoutDevice(short deviceIndex) {
    jdrtc_endpointJNI.EndpointInterface_SetPlayoutDevice(swigCPtr, this, deviceIndex);
  }

  public void SetRecordDevice(short deviceIndex) {
    jdrtc_endpointJNI.EndpointInterface_SetRecordDevice(swigCPtr, this, deviceIndex);
  }

  public void CheckPassword(ConferenceId confId, String password) {
    jdrtc_endpointJNI.EndpointInterface_CheckPassword(swigCPtr, this, ConferenceId.getCPtr(confId), confId, password);
  }

  public void DeleteConference(ConferenceId confId) {
    jdrtc_endpointJNI.EndpointInterface_DeleteConference(swigCPtr, this, ConferenceId.getCPtr(confId), confId);
  }

  /**
   * Volumes are Java longs forwarded unchanged; the matching getters return the native value as a
   * long.
   */
  public void SetSpeakerVolume(long volume) {
    jdrtc_endpointJNI.EndpointInterface_SetSpeakerVolume(swigCPtr, this, volume);
  }

  public void SetMicphoneVolume(long volume) {
    jdrtc_endpointJNI.EndpointInterface_SetMicphoneVolume(swigCPtr, this, volume);
  }

  public long GetSpeakerVolume() {
    return jdrtc_endpointJNI.EndpointInterface_GetSpeakerVolume(swigCPtr, this);
  }

  public long GetMicphoneVolume() {
    return jdrtc_endpointJNI.EndpointInterface_GetMicphoneVolume(swigCPtr, this);
  }

  public void SetDebug(boolean enable_debug_mode) {
    jdrtc_endpointJNI.EndpointInterface_SetDebug(swigCPtr, this, enable_debug_mode);
  }

  public boolean GetDebug() {
    return jdrtc_endpointJNI.EndpointInterface_GetDebug(swigCPtr, this);
  }

  /**
   * These boolean queries return whatever native code reports, with no state cached in the
   * wrapper.
   */
  public boolean CanStartConference() {
    return jdrtc_endpointJNI.EndpointInterface_CanStartConference(swigCPtr, this);
  }

  public void ChangeAid(String aid) {
    jdrtc_endpointJNI.EndpointInterface_ChangeAid(swigCPtr, this, aid);
  }

  /**
   * ChangeUserApp below takes the same two arguments plus an application id and uses its own
   * native entry.
   */
  public void ChangeUser(String userId, String token) {
    jdrtc_endpointJNI.EndpointInterface_ChangeUser(swigCPtr, this, userId, token);
  }

  public void ChangeUserApp(String userId, String token, String appId) {
    jdrtc_endpointJNI.EndpointInterface_ChangeUserApp(swigCPtr, this, userId, token, appId);
  }

  public String DebugPrintState(String tag) {
    return jdrtc_endpointJNI.EndpointInterface_DebugPrintState(swigCPtr, this, tag);
  }

  public boolean IsOwner(ConferenceId confId, ConferenceMember member) {
    return jdrtc_endpointJNI.EndpointInterface_IsOwner(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMember.getCPtr(member), member);
  }

  public boolean IsHolder(ConferenceId confId, ConferenceMember member) {
    return jdrtc_endpointJNI.EndpointInterface_IsHolder(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMember.getCPtr(member), member);
  }

  /**
   * Unlike GetVideoCallInterface, the result is wrapped with ownership true and without a zero
   * check, so each call returns a new wrapper that owns the native object it was given.
   */
  public ConferenceInfo GetConfInfo() {
    return new ConferenceInfo(jdrtc_endpointJNI.EndpointInterface_GetConfInfo(swigCPtr, this), true);
  }

  /**
   * Same ownership pattern as GetConfInfo: the returned list wrapper is created with ownership
   * true.
   */
  public MemberStatusList GetMemberStatusList(ConferenceId confId) {
    return new MemberStatusList(jdrtc_endpointJNI.EndpointInterface_GetMemberStatusList(swigCPtr, this, ConferenceId.getCPtr(confId), confId), true);
  }

  /**
   * Also wrapped with ownership true, so each returned status object owns its native copy.
   */
  public MemberStatus GetMemberStatus(ConferenceId confId, ConferenceMember member) {
    return new MemberStatus(jdrtc_endpointJNI.EndpointInterface_GetMemberStatus(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMember.getCPtr(member), member), true);
  }

  public boolean IsStartedConference() {
    return jdrtc_endpointJNI.EndpointInterface_IsStartedConference(swigCPtr, this);
  }

  public boolean IsCurrentConferenceHasSharer() {
    return jdrtc_endpointJNI.EndpointInterface_IsCurrentConferenceHasSharer(swigCPtr, this);
  }

  /**
   * The device list is wrapped with ownership true, following the same pattern as the conference
   * info getters.
   */
  public DevInfoList EnumAudioDevices() {
    return new DevInfoList(jdrtc_endpointJNI.EndpointInterface_EnumAudioDevices(swigCPtr, this), true);
  }

  public boolean IsRecordingDeviceAvailable() {
    return jdrtc_endpointJNI.EndpointInterface_IsRecordingDeviceAvailable(swigCPtr, this);
  }

  public boolean IsSpeakerDeviceAvailable() {
    return jdrtc_endpointJNI.EndpointInterface_IsSpeakerDeviceAvailable(swigCPtr, this);
  }

  public void SetConnectEnable(boolean enable) {
    jdrtc_endpointJNI.EndpointInterface_SetConnectEnable(swigCPtr, this, enable);
  }

  public void ConferenceStartGroup(ConferenceId confId, String groupId) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceStartGroup(swigCPtr, this, ConferenceId.getCPtr(confId), confId, groupId);
  }

  public void SetVoipPushToken(String token, String extra) {
    jdrtc_endpointJNI.EndpointInterface_SetVoipPushToken(swigCPtr, this, token, extra);
  }

  /**
   * OnPushInvite and OnPushMessage forward the type and payload strings unchanged to native code.
   */
  public void OnPushInvite(String type, String payload) {
    jdrtc_endpointJNI.EndpointInterface_OnPushInvite(swigCPtr, this, type, payload);
  }

  public void OnPushMessage(String type, String payload) {
    jdrtc_endpointJNI.EndpointInterface_OnPushMessage(swigCPtr, this, type, payload);
  }

  public void SdkLog(String message) {
    jdrtc_endpointJNI.EndpointInterface_SdkLog(swigCPtr, this, message);
  }

  /**
   * Returns the String produced by native code from the InviteInfo's address and reference.
   */
  public String InviteInfo2Json(InviteInfo info) {
    return jdrtc_endpointJNI.EndpointInterface_InviteInfo2Json(swigCPtr, this, InviteInfo.getCPtr(info), info);
  }

  public String GetVersion() {
    return jdrtc_endpointJNI.EndpointInterface_GetVersion(swigCPtr, this);
  }

  public void Logout() {
    jdrtc_endpointJNI.EndpointInterface_Logout(swigCPtr, this);
  }

  /**
   * The format enum is converted through swigValue, so a null format throws NullPointerException;
   * start and stop positions are ints forwarded unchanged.
   */
  public void ConferenceStartPlayFileAsSpeak(String fileName, boolean loop, AudioFileFormat format, float volumeScaling, int startPosition, int stopPosition) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceStartPlayFileAsSpeak(swigCPtr, this, fileName, loop, format.swigValue(), volumeScaling, startPosition, stopPosition);
  }

  /**
   * mixWithMic is forwarded next to the loop flag; the format is converted the same way as in
   * ConferenceStartPlayFileAsSpeak.
   */
  public void ConferenceStartPlayFileAsMic(String fileName, boolean loop, boolean mixWithMic, AudioFileFormat format, float volumeScaling) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceStartPlayFileAsMic(swigCPtr, this, fileName, loop, mixWithMic, format.swigValue(), volumeScaling);
  }

  public void ConferenceStopPlayFileAsSpeak() {
    jdrtc_endpointJNI.EndpointInterface_ConferenceStopPlayFileAsSpeak(swigCPtr, this);
  }

  public void ConferenceStopPlayFileAsMic() {
    jdrtc_endpointJNI.EndpointInterface_ConferenceStopPlayFileAsMic(swigCPtr, this);
  }

  public void StartRecordingPlayout(String filename) {
    jdrtc_endpointJNI.EndpointInterface_StartRecordingPlayout(swigCPtr, this, filename);
  }

  public void StopRecordingPlayout() {
    jdrtc_endpointJNI.EndpointInterface_StopRecordingPlayout(swigCPtr, this);
  }

  /**
   * Each AudioDetect method returns the native int result directly; the Java side does not check
   * it.
   */
  public int AudioDetect_SetInputDevice(int deviceIndex) {
    return jdrtc_endpointJNI.EndpointInterface_AudioDetect_SetInputDevice(swigCPtr, this, deviceIndex);
  }

  public int AudioDetect_SetOutputDevice(int deviceIndex) {
    return jdrtc_endpointJNI.EndpointInterface_AudioDetect_SetOutputDevice(swigCPtr, this, deviceIndex);
  }

  public int AudioDetect_StartInputLevelDetect() {
    return jdrtc_endpointJNI.EndpointInterface_AudioDetect_StartInputLevelDetect(swigCPtr, this);
  }

  public int AudioDetect_StopInputLevelDetect() {
    return jdrtc_endpointJNI.EndpointInterface_AudioDetect_StopInputLevelDetect(swigCPtr, this);
  }

  public int AudioDetect_StartOutputLevelDetect() {
    return jdrtc_endpointJNI.EndpointInterface_AudioDetect_StartOutputLevelDetect(swigCPtr, this);
  }

  public int AudioDetect_StopOutputLevelDetect() {
    return jdrtc_endpointJNI.EndpointInterface_AudioDetect_StopOutputLevelDetect(swigCPtr, this);
  }

  public int AudioDetect_GetInputLevel() {
    return jdrtc_endpointJNI.EndpointInterface_AudioDetect_GetInputLevel(swigCPtr, this);
  }

  public int AudioDetect_GetOutputLevel() {
    return jdrtc_endpointJNI.EndpointInterface_AudioDetect_GetOutputLevel(swigCPtr, this);
  }

  public int AudioDetect_PlayWavFile(String filePath) {
    return jdrtc_endpointJNI.EndpointInterface_AudioDetect_PlayWavFile(swigCPtr, this, filePath);
  }

  /**
   * Takes a list of conference ids and an extra string instead of a single ConferenceId.
   */
  public void ConferenceListRemove(ConferenceIdList confIdList, String extra) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceListRemove(swigCPtr, this, ConferenceIdList.getCPtr(confIdList), confIdList, extra);
  }

  /**
   * The action is a long forwarded unchanged, with no mapping in Java.
   */
  public void ConferenceRecord(ConferenceId confId, long action, String extra) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceRecord(swigCPtr, this, ConferenceId.getCPtr(confId), confId, action, extra);
  }

  public boolean IsPlayFileAsSpeak() {
    return jdrtc_endpointJNI.EndpointInterface_IsPlayFileAsSpeak(swigCPtr, this);
  }

  /**
   * These three time methods return native long values directly; nothing in this class computes or
   * caches them.
   */
  public long ServerUtc_Minus_ClientUtc_Delta() {
    return jdrtc_endpointJNI.EndpointInterface_ServerUtc_Minus_ClientUtc_Delta(swigCPtr, this);
  }

  public long ClientUtc() {
    return jdrtc_endpointJNI.EndpointInterface_ClientUtc(swigCPtr, this);
  }

  public long ServerUtc() {
    return jdrtc_endpointJNI.EndpointInterface_ServerUtc(swigCPtr, this);
  }

  public void QueryMemberRelationShip(ConferenceMemberList memberList, String extra) {
    jdrtc_endpointJNI.EndpointInterface_QueryMemberRelationShip(swigCPtr, this, ConferenceMemberList.getCPtr(memberList), memberList, extra);
  }

  public void MsgToPeer_Message(ConferenceMember member, String type, String content) {
    jdrtc_endpointJNI.EndpointInterface_MsgToPeer_Message(swigCPtr, this, ConferenceMember.getCPtr(member), member, type, content);
  }

  /**
   * The vender object goes across as its native address and reference, between the type and key
   * strings.
   */
  public void MsgToSrv_Extension(String type, ExtensionVender vender, String key, String content) {
    jdrtc_endpointJNI.EndpointInterface_MsgToSrv_Extension(swigCPtr, this, type, ExtensionVender.getCPtr(vender), vender, key, content);
  }

  public void MsgToSrv_ExtensionRaw(String type, String content) {
    jdrtc_endpointJNI.EndpointInterface_MsgToSrv_ExtensionRaw(swigCPtr, this, type, content);
  }

  public void UpdateSetting(String key, String value) {
    jdrtc_endpointJNI.EndpointInterface_UpdateSetting(swigCPtr, this, key, value);
  }

  /**
   * Overload that adds a key/value list; it goes to the native entry with suffix 1.
   */
  public void ConferenceStart(ConferenceId confId, ConferenceMemberList memberList, boolean UseH264Codec, KeyValuePairList extraParams) {
    jdrtc_endpointJNI.EndpointInterface_ConferenceStart__SWIG_1(swigCPtr, this, ConferenceId.getCPtr(confId), confId, ConferenceMemberList.getCPtr(memberList), memberList, UseH264Codec, KeyValuePairList.getCPtr(extraParams), extraParams);
  }

  /**
   * Only the buffer's native address is passed, not the buffer object, unlike other object
   * arguments; speechLen and frameCount are forwarded unchanged.
   */
  public void AudioData_WriteRecord(SWIGTYPE_p_unsigned_char speechBuffer, long speechLen, int frameCount) {
    jdrtc_endpointJNI.EndpointInterface_AudioData_WriteRecord(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(speechBuffer), speechLen, frameCount);
  }

  /**
   * The sleep time is a long forwarded unchanged; the call returns when native code returns.
   */
  public void DoSleep(long sleepTimeInMiliSeconds) {
    jdrtc_endpointJNI.EndpointInterface_DoSleep(swigCPtr, this, sleepTimeInMiliSeconds);
  }

  /**
   * The network type is a long forwarded unchanged; NetworkDisconnected below takes no arguments.
   */
  public void NetworkEstablisted(long type) {
    jdrtc_endpointJNI.EndpointInterface_NetworkEstablisted(swigCPtr, this, type);
  }

  public void NetworkDisconnected() {
    jdrtc_endpointJNI.EndpointInterface_NetworkDisconnected(swigCPtr, this);
  }

  /**
   * As with AudioData_WriteRecord, only the raw buffer address is passed; elements and
   * bytesPerSample are forwarded unchanged.
   */
  public void AudioDataInput(SWIGTYPE_p_unsigned_char data, long elements, int bytesPerSample) {
    jdrtc_endpointJNI.EndpointInterface_AudioDataInput(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(data), elements, bytesPerSample);
  }

  public void SetVideoAuto(boolean auto_mode) {
    jdrtc_endpointJNI.EndpointInterface_SetVideoAuto(swigCPtr, this, auto_mode);
  }

  /**
   * PauseEventTracke and ResumeEventTracke each forward only the endpoint address.
   */
  public void PauseEventTracke() {
    jdrtc_endpointJNI.EndpointInterface_PauseEventTracke(swigCPtr, this);
  }

  public void ResumeEventTracke() {
    jdrtc_endpointJNI.EndpointInterface_ResumeEventTracke(swigCPtr, this);
  }

}
