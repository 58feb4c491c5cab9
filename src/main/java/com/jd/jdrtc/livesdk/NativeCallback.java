/*
 * Bridges events from the native RTC layer to one LivePublisher.Observer. AudioCallback extends
 * EndpointCallback and receives registration, signaling, conference and media-statistics events.
 * VideoCallback extends VideoMediaCallBackInterface and receives video source and video media
 * events. Each adapter is built once with its NativeCallback and exposed through a getter, and
 * both read the shared observer field when a callback fires. Handled events go to the observer
 * method of the same name with arguments unchanged, and a few are logged first; the remaining
 * AudioCallback overrides have empty bodies, so those events go no further.
 */
package com.jd.jdrtc.livesdk;

import com.jd.jdrtc.ConferenceCallEvent;
import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceIdList;
import com.jd.jdrtc.ConferenceInfo;
import com.jd.jdrtc.ConferenceInfoList;
import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.ConferenceMemberList;
import com.jd.jdrtc.ConferenceMemberRelationShipList;
import com.jd.jdrtc.DeskshareInviteInfo;
import com.jd.jdrtc.Deskshare_Mode;
import com.jd.jdrtc.EndpointCallback;
import com.jd.jdrtc.InviteInfo;
import com.jd.jdrtc.KeyValuePairList;
import com.jd.jdrtc.MediaEvent;
import com.jd.jdrtc.MemberRole;
import com.jd.jdrtc.MemberStatusList;
import com.jd.jdrtc.StringList;
import com.jd.jdrtc.VideoMediaCallBackInterface;

import java.util.Locale;

class NativeCallback {
    /**
     * Shared by both adapters, which reach it through the enclosing instance at call time; it is
     * final and not checked for null, so a null observer makes every forwarding handler throw
     * NullPointerException.
     */
    private final LivePublisher.Observer observer;

    NativeCallback(LivePublisher.Observer observer) {
        this.observer = observer;
    }

    /**
     * Created while the NativeCallback is constructed; the getter returns this same instance on
     * every call, so all callers share one AudioCallback.
     */
    private final AudioCallback audioCallback = new AudioCallback();
    public AudioCallback getAudioCallback() {
        return audioCallback;
    }
    /**
     * Same pattern as the audio adapter: one final VideoCallback per NativeCallback, returned
     * unchanged by the getter.
     */
    private final VideoCallback videoCallback = new VideoCallback();
    public VideoCallback getVideoCallback() {
        return videoCallback;
    }

    /**
     * The private constructor lets only NativeCallback create instances; as a non-static inner
     * class, each instance is tied to the NativeCallback that made it and forwards to that
     * object's observer.
     */
    class AudioCallback extends EndpointCallback {
        private AudioCallback() {}

        @Override
        public void OnRegisterSuccess() {
            observer.OnRegisterSuccess();
        }

        @Override
        public void OnRegisterFailureWithInfo(int errCode, String errMsg) {
            // Logs the code and message before forwarding, so the failure is recorded whatever the
            // observer does with it; Locale.CHINESE only fixes how the %d number is formatted.
            LogUtils.d(String.format(Locale.CHINESE, "register failed[code=%d, desc=%s]!", errCode, errMsg));
            observer.OnRegisterFailureWithInfo(errCode, errMsg);
        }

        @Override
        public void OnSignalConnected() {
            observer.OnSignalConnected();
        }

        @Override
        public void OnSignalDisconnected() {
            observer.OnSignalDisconnected();
        }

        @Override
        public void OnConferenceJoined(ConferenceId conferenceId) {
            // to_string() runs before forwarding, so a null conferenceId throws
            // NullPointerException here and the observer never hears of the join.
            LogUtils.d(String.format(Locale.CHINESE, "join conference id=%s", conferenceId.to_string()));
            observer.OnConferenceJoined(conferenceId);
        }

        @Override
        public void OnConferenceLeaved(ConferenceId conferenceId, int errCode, String errMsg) {
            observer.OnConferenceLeaved(conferenceId, errCode, errMsg);
        }

        @Override
        public void OnConferenceSyncState(ConferenceId conferenceId, MemberStatusList sts, int eventType) {
            observer.OnConferenceSyncState(conferenceId, sts, eventType);
        }
        @Override
        public void OnMediaEvent(ConferenceId conferenceId, MediaEvent event) {
            observer.OnMediaEvent(conferenceId, event);
        }

        @Override
        public void OnApplyConferenceIdResult(ConferenceId id, ConferenceInfo conf_info) {
            observer.OnApplyConferenceIdResult(id, conf_info);
        }

        @Override
        public void OnConferenceRemove(ConferenceId id) {
            observer.OnConferenceRemove(id);
        }

        @Override
        public void OnConferenceInvite(InviteInfo invite_info) {
            observer.OnConferenceInvite(invite_info);
        }

        @Override
        public void OnConferenceStatisticsInfo(ConferenceId conferenceId, KeyValuePairList kvs) {
            // Only the event name is logged; the key-value statistics themselves reach the
            // observer unlogged.
            LogUtils.d("OnConferenceStatisticsInfo");
            observer.OnConferenceStatisticsInfo(conferenceId, kvs);
        }

        @Override
        public void OnClarityMessage(int param1, int param2){
            observer.OnClarityMessage(param1, param2);
        }
        @Override
        public void OnDegradePublish(int param){
            observer.OnDegradePublish(param);
        }
        @Override
        public void OnMediaStats(MediaEvent event, String message){
            observer.OnMediaStats(event, message);
        }

        /**
         * From here to the end of AudioCallback every override has an empty body, so these
         * membership, invite, desk-share, password, recording and query events are accepted from
         * the native layer and dropped, and the observer never sees them.
         */
        @Override
        public void OnAddMemberByOther(ConferenceId id, ConferenceMember conference_member, ConferenceMember other_conference_member, ConferenceInfo conference_info) {

        }

        @Override
        public void OnAddMemberResult(ConferenceId id, ConferenceMember operator, int error_code, String error_reason) {

        }

        @Override
        public void OnAudioDeviceChange(String inputdevice, String outputdevice) {

        }

        @Override
        public void OnCallCalling(ConferenceId id) {

        }

        @Override
        public void OnCheckPasswordResult(ConferenceId id, ConferenceMember operator, int error_code, ConferenceInfo info) {

        }

        @Override
        public void OnConferenceCallEvent(ConferenceId conference_id, ConferenceCallEvent event) {

        }

        @Override
        public void OnConferenceChangeRole(ConferenceId id, ConferenceMember operator, MemberRole member) {

        }

        @Override
        public void OnConferenceDesktopSyncState(ConferenceId id, MemberStatusList members, int error_code) {

        }

        @Override
        public void OnConferenceDurationExpire(ConferenceId id, int left_duration) {

        }

        @Override
        public void OnConferenceInviteCancel(ConferenceId id, int error_code, String error_reason) {

        }

        @Override
        public void OnConferenceInviteFailure(ConferenceId id, ConferenceMember member, int error_code) {

        }

        @Override
        public void OnConferenceListRelatedResult(ConferenceInfoList confreence_list, ConferenceMember operator) {

        }

        @Override
        public void OnConferenceListRemoveResult(ConferenceIdList conference_list, String error_reason) {

        }

        @Override
        public void OnConferenceMuteByOther(ConferenceId id, ConferenceMember operator, boolean mute) {

        }

        @Override
        public void OnConferenceQueryInfo(ConferenceId id, ConferenceInfo conference_info) {

        }

        @Override
        public void OnConferenceUpdateStatus(ConferenceId id, ConferenceInfo conference_info) {


        }

        @Override
        public void OnDeleteConference(ConferenceId id, ConferenceMember operator) {

        }

        @Override
        public void OnDeleteConferenceResult(ConferenceId id, int error_code) {

        }

        @Override
        public void OnDeleteMemberByOther(ConferenceId id, ConferenceMember conference_member, ConferenceMember other_conference_member) {

        }

        @Override
        public void OnDeleteMemberResult(ConferenceId id, ConferenceMember operator, int error_code, String error_reason) {

        }

        @Override
        public void OnDeskShareInitBy(ConferenceId id, DeskshareInviteInfo deskshare_invite_info) {


        }

        @Override
        public void OnDeskShareJoined(ConferenceId id, Deskshare_Mode desk_share_mode) {

        }

        @Override
        public void OnDeskShareLeaved(ConferenceId id, int error_code, String error_reason) {

        }

        @Override
        public void OnDeskShareRemove(ConferenceId id) {

        }

        @Override
        public void OnGetExternalAuthToken(ConferenceMember conference_member, String external_auth_token) {

        }



        @Override
        public void OnModifyResult(ConferenceId id, ConferenceMember operator, ConferenceInfo conference_info, StringList update_keys, int error_code) {

        }

        @Override
        public void OnQueryMemberRelationShipResult(ConferenceMember operator, ConferenceMemberRelationShipList member_relationship_list, String error_reason) {

        }

        @Override
        public void OnQueryMemberResult(ConferenceId id, ConferenceMemberList conference_member_list, short error_code) {

        }

        @Override
        public void OnRecordConferenceResult(ConferenceId id, boolean recording_status, long record_id, String url) {

        }

    }

    /**
     * Forwards each of its six video callbacks to the observer with the same arguments in the same
     * order; like AudioCallback, only NativeCallback can construct it.
     */
    class VideoCallback extends VideoMediaCallBackInterface {
        private VideoCallback() {}

        /**
         * The int and long are passed through untouched; this adapter gives them no meaning and
         * checks no range.
         */
        @Override
        public void OnVideoSourceAdded(int i, long l) {
            observer.OnVideoSourceAdded(i, l);
        }

        @Override
        public void OnVideoSourceRemoving(int i, long l) {
            observer.OnVideoSourceRemoving(i, l);
        }

        @Override
        public void OnMediaVideoMyShare(boolean b, int i) {
            observer.OnMediaVideoMyShare(b, i);
        }

        /**
         * local_view_index is forwarded as given, with no range check here.
         */
        @Override
        public void OnMediaVideoJoined(int local_view_index) {
            observer.OnMediaVideoJoined(local_view_index);
        }

        @Override
        public void OnMediaVideoLeaved(int local_view_index, int reason) {
            observer.OnMediaVideoLeaved(local_view_index, reason);
        }

        @Override
        public void OnVideoMediaStatus(eVideoMediaStatus emedia_status, String media_role) {
            observer.OnVideoMediaStatus(emedia_status, media_role);
        }
    }
}
