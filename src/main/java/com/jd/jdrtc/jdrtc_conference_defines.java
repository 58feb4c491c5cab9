/*
 * Exposes to Java a set of string values held by native code, with one static getter per value
 * that forwards straight to a matching static method on jdrtc_conference_definesJNI. No getter
 * takes arguments or keeps Java-side state, so every call crosses into native code again and the
 * getters can be called in any order relative to one another. The last method, StreamWrite, hands
 * a native output stream and a ConferenceMember to native code as raw pointers. It then wraps the
 * stream pointer that comes back in a new Java proxy object.
 */
package com.jd.jdrtc;

/**
 * Has only static members and declares no constructor, so Java supplies a public no-argument one;
 * an instance has no fields and offers nothing beyond calling the static methods through the
 * class.
 */
public class jdrtc_conference_defines {
  /**
   * Every getter has the same shape: the JNI method named after the getter, with the get prefix
   * removed and _get appended, is called, and its String is returned unchanged. Nothing is
   * checked, trimmed or stored here, so whatever the native side yields, including null if it
   * yields one, reaches the caller as is.
   */
  public static String getKConfigKeyUserName() {
    return jdrtc_conference_definesJNI.kConfigKeyUserName_get();
  }

  public static String getKConfigKeyUserPin() {
    return jdrtc_conference_definesJNI.kConfigKeyUserPin_get();
  }

  public static String getKConfigKeyClientToken() {
    return jdrtc_conference_definesJNI.kConfigKeyClientToken_get();
  }

  public static String getKConfigKeyClientType() {
    return jdrtc_conference_definesJNI.kConfigKeyClientType_get();
  }

  public static String getKConfigKeyTrackerProductType() {
    return jdrtc_conference_definesJNI.kConfigKeyTrackerProductType_get();
  }

  public static String getKConfigKeyClientApp() {
    return jdrtc_conference_definesJNI.kConfigKeyClientApp_get();
  }

  public static String getKConfigKeyClientVer() {
    return jdrtc_conference_definesJNI.kConfigKeyClientVer_get();
  }

  public static String getKConfigKeyOsVersion() {
    return jdrtc_conference_definesJNI.kConfigKeyOsVersion_get();
  }

  public static String getKConfigKeyDeviceType() {
    return jdrtc_conference_definesJNI.kConfigKeyDeviceType_get();
  }

  /**
   * The SignalServerAddress, SignalServerPort and SignalTls getters all return String; nothing
   * here parses a port number or a flag, so any numeric or boolean reading of the result is left
   * to the caller.
   */
  public static String getKConfigKeySignalServerAddress() {
    return jdrtc_conference_definesJNI.kConfigKeySignalServerAddress_get();
  }

  public static String getKConfigKeySignalServerPort() {
    return jdrtc_conference_definesJNI.kConfigKeySignalServerPort_get();
  }

  public static String getKConfigKeySignalTls() {
    return jdrtc_conference_definesJNI.kConfigKeySignalTls_get();
  }

  public static String getKConfigKeyApnsVoipToken() {
    return jdrtc_conference_definesJNI.kConfigKeyApnsVoipToken_get();
  }

  public static String getKConfigKeyHttpUserAgent() {
    return jdrtc_conference_definesJNI.kConfigKeyHttpUserAgent_get();
  }

  /**
   * The string is fetched from native code on each call rather than held in a Java field, so a
   * change on the native side shows up in the next call without any refresh step here.
   */
  public static String getKConfigKeyResolvedSignalIP() {
    return jdrtc_conference_definesJNI.kConfigKeyResolvedSignalIP_get();
  }

  public static String getKConfigKeyTrackerUrl() {
    return jdrtc_conference_definesJNI.kConfigKeyTrackerUrl_get();
  }

  public static String getKConfigKeyMachineTypeName() {
    return jdrtc_conference_definesJNI.kConfigKeyMachineTypeName_get();
  }

  public static String getKConfigKeyClientLanguage() {
    return jdrtc_conference_definesJNI.kConfigKeyClientLanguage_get();
  }

  public static String getKConfigKeyTriggerGetExternalToken() {
    return jdrtc_conference_definesJNI.kConfigKeyTriggerGetExternalToken_get();
  }

  /**
   * Unlike most neighbours, these two names begin kConfigTest rather than kConfigKey. The
   * forwarding rule is unchanged, and the JNI method name must match its declaration in
   * jdrtc_conference_definesJNI exactly.
   */
  public static String getKConfigTestReplaceTrackerPort() {
    return jdrtc_conference_definesJNI.kConfigTestReplaceTrackerPort_get();
  }

  public static String getKConfigTestReplaceTrackerTls() {
    return jdrtc_conference_definesJNI.kConfigTestReplaceTrackerTls_get();
  }

  /**
   * KeepAliveSec comes back as a String, not a number; no unit conversion or parsing takes place
   * in this class.
   */
  public static String getKConfigKeyKeepAliveSec() {
    return jdrtc_conference_definesJNI.kConfigKeyKeepAliveSec_get();
  }

  public static String getKConfigKeyCrashDumpPath() {
    return jdrtc_conference_definesJNI.kConfigKeyCrashDumpPath_get();
  }

  public static String getKConfigKeyLogPath() {
    return jdrtc_conference_definesJNI.kConfigKeyLogPath_get();
  }

  public static String getKConfigKeyDeskShareLogPath() {
    return jdrtc_conference_definesJNI.kConfigKeyDeskShareLogPath_get();
  }

  /**
   * The getter and the JNI method it calls both spell the name Encypt. Whatever the Java method is
   * called, the JNI call must keep the spelling declared in jdrtc_conference_definesJNI, or this
   * class no longer compiles.
   */
  public static String getKConfigDisableLogEncypt() {
    return jdrtc_conference_definesJNI.kConfigDisableLogEncypt_get();
  }

  public static String getKConfigKeyEnableLogToDebugConsole() {
    return jdrtc_conference_definesJNI.kConfigKeyEnableLogToDebugConsole_get();
  }

  public static String getKConfigKeyLocalTest() {
    return jdrtc_conference_definesJNI.kConfigKeyLocalTest_get();
  }

  public static String getKConfigKeyTestEndpointLevelLoopback() {
    return jdrtc_conference_definesJNI.kConfigKeyTestEndpointLevelLoopback_get();
  }

  public static String getKConfigKeyTestSfu() {
    return jdrtc_conference_definesJNI.kConfigKeyTestSfu_get();
  }

  public static String getKConfigKeyTestSfuAudioSourceFile() {
    return jdrtc_conference_definesJNI.kConfigKeyTestSfuAudioSourceFile_get();
  }

  public static String getKConfigKeyTestAuto() {
    return jdrtc_conference_definesJNI.kConfigKeyTestAuto_get();
  }

  public static String getKConfigKeyRecordAudio() {
    return jdrtc_conference_definesJNI.kConfigKeyRecordAudio_get();
  }

  public static String getKConfigKeyUdpEchoServer() {
    return jdrtc_conference_definesJNI.kConfigKeyUdpEchoServer_get();
  }

  public static String getKConfigKeyUdpEchoServerPort() {
    return jdrtc_conference_definesJNI.kConfigKeyUdpEchoServerPort_get();
  }

  public static String getKConfigKeyAudioDeviceDetectPlayFile() {
    return jdrtc_conference_definesJNI.kConfigKeyAudioDeviceDetectPlayFile_get();
  }

  public static String getKConfigKeyAudioLostTipWavFile() {
    return jdrtc_conference_definesJNI.kConfigKeyAudioLostTipWavFile_get();
  }

  public static String getKConfigKeyAudioFileConferenceLeave() {
    return jdrtc_conference_definesJNI.kConfigKeyAudioFileConferenceLeave_get();
  }

  /**
   * The getters differ only in the JNI method they call, so adding a value means adding one getter
   * and one matching JNI declaration, with no other place in this class to update.
   */
  public static String getKConfigReportInvitePushOnlyWhenConferenceIsOn() {
    return jdrtc_conference_definesJNI.kConfigReportInvitePushOnlyWhenConferenceIsOn_get();
  }

  public static String getKConfigKeyMediaDebugTraceFlag() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaDebugTraceFlag_get();
  }

  public static String getKConfigKeyMediaLog() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaLog_get();
  }

  public static String getKConfigKeyMediaAgcEnable() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAgcEnable_get();
  }

  public static String getKConfigKeyMediaAgcLimiterEnable() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAgcLimiterEnable_get();
  }

  /**
   * The AGC target level and compression gain getters return text as well; any range a caller
   * expects is not enforced here and must be checked wherever the value is read or used.
   */
  public static String getKConfigKeyMediaAgcTargetLevelBov() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAgcTargetLevelBov_get();
  }

  public static String getKConfigKeyMediaAgcDigitalCompressionGaindB() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAgcDigitalCompressionGaindB_get();
  }

  public static String getKConfigKeyMediaTypingDetector() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaTypingDetector_get();
  }

  public static String getKConfigKeyMediaEcMetricsStatus() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaEcMetricsStatus_get();
  }

  public static String getKConfigKeyMediaEcStatus() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaEcStatus_get();
  }

  public static String getKConfigKeyMediaNsStatus() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaNsStatus_get();
  }

  public static String getKConfigKeyMediaNrStatus() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaNrStatus_get();
  }

  public static String getKConfigKeyMediaNsLevels() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaNsLevels_get();
  }

  public static String getKConfigKeyMediaAudioCodecName() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAudioCodecName_get();
  }

  /**
   * Payload type, sample rate, packet size, channel count and codec rate all arrive as String; the
   * caller converts them to numbers itself.
   */
  public static String getKConfigKeyMediaAudioCodecPayloadType() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAudioCodecPayloadType_get();
  }

  public static String getKConfigKeyMediaAudioSampleRate() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAudioSampleRate_get();
  }

  public static String getKConfigKeyMediaAudioPacSize() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAudioPacSize_get();
  }

  public static String getKConfigKeyMediaAudioCodecChannels() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAudioCodecChannels_get();
  }

  public static String getKConfigKeyMediaAudioCodecRate() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAudioCodecRate_get();
  }

  public static String getKConfigKeyMediaAudioVadStatus() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAudioVadStatus_get();
  }

  public static String getKConfigKeyMediaAudioCodecFecStatus() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaAudioCodecFecStatus_get();
  }

  /**
   * The PlayoutDeviceIndex and RecordingDeviceIndex getters return strings, not ints, so no index
   * bounds are checked in this class.
   */
  public static String getKConfigKeyMediaPlayoutDeviceIndex() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaPlayoutDeviceIndex_get();
  }

  public static String getKConfigKeyMediaRecordingDeviceIndex() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaRecordingDeviceIndex_get();
  }

  public static String getKConfigKeyMediaDelayOffSetMs() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaDelayOffSetMs_get();
  }

  public static String getKConfigKeyMediaDriftCompensation() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaDriftCompensation_get();
  }

  public static String getKConfigKeyMediaUseLoopDevice() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaUseLoopDevice_get();
  }

  public static String getKConfigKeyMediaUseLoopDevicePlayoutSampleRate() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaUseLoopDevicePlayoutSampleRate_get();
  }

  public static String getKConfigKeyMediaUseLoopDevicePlayoutChannel() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaUseLoopDevicePlayoutChannel_get();
  }

  public static String getKConfigKeyMediaUseLoopDevicePlayoutFileName() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaUseLoopDevicePlayoutFileName_get();
  }

  /**
   * Getters such as this one follow the same one-line forwarding pattern as those above; the
   * naming gives no hint of a different return type, and every getter here returns String.
   */
  public static String getKConfigKeyVideoMediaExternalCapture() {
    return jdrtc_conference_definesJNI.kConfigKeyVideoMediaExternalCapture_get();
  }

  public static String getKConfigKeyEnumDefaultDevice() {
    return jdrtc_conference_definesJNI.kConfigKeyEnumDefaultDevice_get();
  }

  public static String getKConfigDeskShareTestCaptureLoopBack() {
    return jdrtc_conference_definesJNI.kConfigDeskShareTestCaptureLoopBack_get();
  }

  public static String getKConfigDeskShareTestCodecLoopBack() {
    return jdrtc_conference_definesJNI.kConfigDeskShareTestCodecLoopBack_get();
  }

  public static String getKConfigDeskShareTestSocketLoopBack() {
    return jdrtc_conference_definesJNI.kConfigDeskShareTestSocketLoopBack_get();
  }

  /**
   * The EnableEncrypt, DisableFEC and EnableIosChangeMode getters only supply strings; whether a
   * flag is on or off is decided wherever the value is read, not here.
   */
  public static String getKConfigKeyMediaEnableEncrypt() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaEnableEncrypt_get();
  }

  public static String getKConfigKeyMediaDisableFEC() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaDisableFEC_get();
  }

  public static String getKConfigKeyMediaEnableIosChangeMode() {
    return jdrtc_conference_definesJNI.kConfigKeyMediaEnableIosChangeMode_get();
  }

  public static String getKConfigKeyEventTrackDisable() {
    return jdrtc_conference_definesJNI.kConfigKeyEventTrackDisable_get();
  }

  public static String getKConfigKeyEventTrackUrl() {
    return jdrtc_conference_definesJNI.kConfigKeyEventTrackUrl_get();
  }

  public static String getKConfigKeyInternalTracer() {
    return jdrtc_conference_definesJNI.kConfigKeyInternalTracer_get();
  }

  public static String getKConfigKeyVideoMediaLogPath() {
    return jdrtc_conference_definesJNI.kConfigKeyVideoMediaLogPath_get();
  }

  public static String getKConfigKeyVideoEnableUlpFec() {
    return jdrtc_conference_definesJNI.kConfigKeyVideoEnableUlpFec_get();
  }

  public static String getKConfigKeyVideoEnableRed() {
    return jdrtc_conference_definesJNI.kConfigKeyVideoEnableRed_get();
  }

  public static String getKConfigVideoTest() {
    return jdrtc_conference_definesJNI.kConfigVideoTest_get();
  }

  public static String getKConfigVideoTestEchoVideoFromUser() {
    return jdrtc_conference_definesJNI.kConfigVideoTestEchoVideoFromUser_get();
  }

  /**
   * The name keeps the spelling Precent in both the getter and its JNI call, and the JNI side must
   * keep matching its declaration.
   */
  public static String getKConfigVideoTestViewVideoPrecent() {
    return jdrtc_conference_definesJNI.kConfigVideoTestViewVideoPrecent_get();
  }

  public static String getKConfigVideoTestEchoVideoId() {
    return jdrtc_conference_definesJNI.kConfigVideoTestEchoVideoId_get();
  }

  public static String getKConfigVideoDemoLowResolution() {
    return jdrtc_conference_definesJNI.kConfigVideoDemoLowResolution_get();
  }

  public static String getKConfigVideoPortraitMode() {
    return jdrtc_conference_definesJNI.kConfigVideoPortraitMode_get();
  }

  public static String getKConfigVerboseVideoRender() {
    return jdrtc_conference_definesJNI.kConfigVerboseVideoRender_get();
  }

  /**
   * The reconnect count and timeout come back as strings, with no unit or limit applied here.
   */
  public static String getKConfigVideoTcpReconnectCount() {
    return jdrtc_conference_definesJNI.kConfigVideoTcpReconnectCount_get();
  }

  public static String getKConfigVideoTcpReconnectTimeout() {
    return jdrtc_conference_definesJNI.kConfigVideoTcpReconnectTimeout_get();
  }

  public static String getKConfigKeyDisableAutoRegisterWhenEndpointInit() {
    return jdrtc_conference_definesJNI.kConfigKeyDisableAutoRegisterWhenEndpointInit_get();
  }

  /**
   * The final string getter follows the same forwarding pattern as the rest; StreamWrite below is
   * the only method that takes arguments.
   */
  public static String getKConfigKeyEnableH265() {
    return jdrtc_conference_definesJNI.kConfigKeyEnableH265_get();
  }

  /**
   * Takes the proxies for a native output stream and a member, and returns a proxy for the stream
   * pointer that native code hands back. Only the pointer is exchanged, so whatever native code
   * writes lands in the stream that the data proxy refers to.
   */
  public static SWIGTYPE_p_std__ostream StreamWrite(SWIGTYPE_p_std__ostream data, ConferenceMember member) {
    // Both proxies are reduced to raw pointers with getCPtr, and member is passed as well, which
    // keeps that Java object reachable for the whole native call. The result is wrapped in a new
    // SWIGTYPE_p_std__ostream with false as the second argument. Under SWIG's usual convention,
    // that flag marks the wrapper as not owning the native stream.
    return new SWIGTYPE_p_std__ostream(jdrtc_conference_definesJNI.StreamWrite(SWIGTYPE_p_std__ostream.getCPtr(data), ConferenceMember.getCPtr(member), member), false);
  }

}
