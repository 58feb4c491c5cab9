// Stand-in, under Robolectric, for the native side of com.jd.jdrtc.jdrtc_conference_definesJNI (library
// jdrtc_video_shared): the configuration store, the configuration key names and the conference data types the live
// publish uses. Natives not written here keep Robolectric's default (no-op, zero/null).
package shadows.jdrtc;

import com.jd.jdrtc.ConferenceApplyRequest;
import com.jd.jdrtc.ConferenceId;
import com.jd.jdrtc.ConferenceInfo;
import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.ConferenceMemberList;
import com.jd.jdrtc.ConfigurationInterface;
import com.jd.jdrtc.jdrtc_conference_definesJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(jdrtc_conference_definesJNI.class)
public class ShadowJdrtcConferenceDefinesJNI {
    static final class Member {
        final String sid;
        final String app;

        Member(String sid, String app) {
            this.sid = sid;
            this.app = app;
        }
    }

    static final class Info {
        final int code;
        final String desc;

        Info(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }
    }

    static final class ApplyRequest {
        String sid = "";
        String pushUrl = "";
    }

    // configuration

    @Implementation
    protected static long ConfigurationInterface_Create() {
        return NativeHeap.put(new ConcurrentHashMap<String, String>());
    }

    @Implementation
    protected static void ConfigurationInterface_Destroy(long ptr, ConfigurationInterface config) {
        NativeHeap.free(ptr);
    }

    @Implementation
    protected static void ConfigurationInterface_SetConfigItem(long ptr, ConfigurationInterface config, String key, String value) {
        Map<String, String> items = NativeHeap.get(ptr);
        items.put(key, value == null ? "" : value);
    }

    @Implementation
    protected static String ConfigurationInterface_GetConfigItem(long ptr, ConfigurationInterface config, String key) {
        Map<String, String> items = NativeHeap.get(ptr);
        String value = items.get(key);
        return value == null ? "" : value;
    }

    static String configItem(long configPtr, String key) {
        Map<String, String> items = NativeHeap.get(configPtr);
        return items == null || items.get(key) == null ? "" : items.get(key);
    }

    // conference id: the conference number

    @Implementation
    protected static long new_ConferenceId(long ptr, ConferenceId other) {
        return NativeHeap.put(NativeHeap.<String>get(ptr));
    }

    @Implementation
    protected static void delete_ConferenceId(long ptr) {
        NativeHeap.free(ptr);
    }

    @Implementation
    protected static String ConferenceId_to_string(long ptr, ConferenceId id) {
        return "conference:" + NativeHeap.get(ptr);
    }

    @Implementation
    protected static String ConferenceId_conference_number(long ptr, ConferenceId id) {
        return NativeHeap.get(ptr);
    }

    // members

    @Implementation
    protected static long new_ConferenceMember__SWIG_0(String sid, String app) {
        return NativeHeap.put(new Member(sid, app));
    }

    @Implementation
    protected static long new_ConferenceMember__SWIG_1(long ptr, ConferenceMember other) {
        Member member = NativeHeap.get(ptr);
        return NativeHeap.put(new Member(member.sid, member.app));
    }

    @Implementation
    protected static void delete_ConferenceMember(long ptr) {
        NativeHeap.free(ptr);
    }

    @Implementation
    protected static String ConferenceMember_to_string(long ptr, ConferenceMember member) {
        Member m = NativeHeap.get(ptr);
        return m.sid + "@" + m.app;
    }

    @Implementation
    protected static long new_ConferenceMemberList() {
        return NativeHeap.put(new ArrayList<Member>());
    }

    @Implementation
    protected static void delete_ConferenceMemberList(long ptr) {
        NativeHeap.free(ptr);
    }

    @Implementation
    protected static void ConferenceMemberList_add(long ptr, ConferenceMemberList list, long memberPtr, ConferenceMember member) {
        Member m = NativeHeap.get(memberPtr);
        NativeHeap.<List<Member>>get(ptr).add(new Member(m.sid, m.app));
    }

    // apply request and its result

    @Implementation
    protected static long new_ConferenceApplyRequest() {
        return NativeHeap.put(new ApplyRequest());
    }

    @Implementation
    protected static void delete_ConferenceApplyRequest(long ptr) {
        NativeHeap.free(ptr);
    }

    @Implementation
    protected static void ConferenceApplyRequest_sid_set(long ptr, ConferenceApplyRequest req, String sid) {
        NativeHeap.<ApplyRequest>get(ptr).sid = sid;
    }

    @Implementation
    protected static void ConferenceApplyRequest_push_url_set(long ptr, ConferenceApplyRequest req, String url) {
        NativeHeap.<ApplyRequest>get(ptr).pushUrl = url;
    }

    @Implementation
    protected static int ConferenceInfo_code_get(long ptr, ConferenceInfo info) {
        return NativeHeap.<Info>get(ptr).code;
    }

    @Implementation
    protected static String ConferenceInfo_error_code_desc_get(long ptr, ConferenceInfo info) {
        return NativeHeap.<Info>get(ptr).desc;
    }

    // configuration keys: each key is its own name

    @Implementation protected static String kConfigDisableLogEncypt_get() { return "kConfigDisableLogEncypt"; }
    @Implementation protected static String kConfigKeyClientType_get() { return "kConfigKeyClientType"; }
    @Implementation protected static String kConfigKeyClientVer_get() { return "kConfigKeyClientVer"; }
    @Implementation protected static String kConfigKeyCrashDumpPath_get() { return "kConfigKeyCrashDumpPath"; }
    @Implementation protected static String kConfigKeyDisableAutoRegisterWhenEndpointInit_get() { return "kConfigKeyDisableAutoRegisterWhenEndpointInit"; }
    @Implementation protected static String kConfigKeyEnableH265_get() { return "kConfigKeyEnableH265"; }
    @Implementation protected static String kConfigKeyEnableLogToDebugConsole_get() { return "kConfigKeyEnableLogToDebugConsole"; }
    @Implementation protected static String kConfigKeyLogPath_get() { return "kConfigKeyLogPath"; }
    @Implementation protected static String kConfigKeyMediaAudioCodecChannels_get() { return "kConfigKeyMediaAudioCodecChannels"; }
    @Implementation protected static String kConfigKeyMediaAudioCodecName_get() { return "kConfigKeyMediaAudioCodecName"; }
    @Implementation protected static String kConfigKeyMediaAudioCodecRate_get() { return "kConfigKeyMediaAudioCodecRate"; }
    @Implementation protected static String kConfigKeyMediaAudioPacSize_get() { return "kConfigKeyMediaAudioPacSize"; }
    @Implementation protected static String kConfigKeyMediaAudioSampleRate_get() { return "kConfigKeyMediaAudioSampleRate"; }
    @Implementation protected static String kConfigKeyMediaDisableFEC_get() { return "kConfigKeyMediaDisableFEC"; }
    @Implementation protected static String kConfigKeyMediaEnableEncrypt_get() { return "kConfigKeyMediaEnableEncrypt"; }
    @Implementation protected static String kConfigKeyMediaPlayoutDeviceIndex_get() { return "kConfigKeyMediaPlayoutDeviceIndex"; }
    @Implementation protected static String kConfigKeySignalServerAddress_get() { return "kConfigKeySignalServerAddress"; }
    @Implementation protected static String kConfigKeySignalServerPort_get() { return "kConfigKeySignalServerPort"; }
    @Implementation protected static String kConfigKeySignalTls_get() { return "kConfigKeySignalTls"; }
    @Implementation protected static String kConfigKeyTrackerProductType_get() { return "kConfigKeyTrackerProductType"; }
    @Implementation protected static String kConfigKeyTrackerUrl_get() { return "kConfigKeyTrackerUrl"; }
    @Implementation protected static String kConfigKeyUserPin_get() { return "kConfigKeyUserPin"; }
    @Implementation protected static String kConfigKeyVideoMediaLogPath_get() { return "kConfigKeyVideoMediaLogPath"; }
    @Implementation protected static String kConfigVideoDemoLowResolution_get() { return "kConfigVideoDemoLowResolution"; }
    @Implementation protected static String kConfigVideoPortraitMode_get() { return "kConfigVideoPortraitMode"; }
}
