/*
 * Defines 44 call hangup and error causes as singleton constants, each pairing its field name with
 * an int code fetched from jdrtc_conference_definesJNI when the class initializes, so the numbers
 * live on the native side rather than in Java literals. Java code passes swigValue into native
 * calls and turns a code received back into a constant with swigToEnum, which returns the shared
 * instance from the swigValues table or throws. Because all instances are created here by private
 * constructors, constants can be compared with ==. Static initialization runs top to bottom: every
 * constant is built first, then swigValues is filled, then swigNext is set.
 */
package com.jd.jdrtc;

/**
 * 一些错误定义
 */
public final class CallHangupCause {

  /**
   * 未知
   */
  public final static CallHangupCause kHangupCauseUnKnown = new CallHangupCause("kHangupCauseUnKnown", jdrtc_conference_definesJNI.kHangupCauseUnKnown_get());
  /**
   * 对方挂断
   */
  public final static CallHangupCause kHangupCausePeerHangup = new CallHangupCause("kHangupCausePeerHangup", jdrtc_conference_definesJNI.kHangupCausePeerHangup_get());
  /**
   * 自己主动挂断
   */
  public final static CallHangupCause kHangupCauseMySelfHangup = new CallHangupCause("kHangupCauseMySelfHangup", jdrtc_conference_definesJNI.kHangupCauseMySelfHangup_get());
  /**
   * 呼叫超时
   */
  public final static CallHangupCause kHangupCauseCallTimeOut = new CallHangupCause("kHangupCauseCallTimeOut", jdrtc_conference_definesJNI.kHangupCauseCallTimeOut_get());
  /**
   * 网络异常
   */
  public final static CallHangupCause kHangupCauseNetworkError = new CallHangupCause("kHangupCauseNetworkError", jdrtc_conference_definesJNI.kHangupCauseNetworkError_get());
  /**
   * 会议结束
   */
  public final static CallHangupCause kHangupCauseConfEnd = new CallHangupCause("kHangupCauseConfEnd", jdrtc_conference_definesJNI.kHangupCauseConfEnd_get());
  /**
   * 登录在别处
   */
  public final static CallHangupCause kHangupCauseOtherDeviceIn = new CallHangupCause("kHangupCauseOtherDeviceIn", jdrtc_conference_definesJNI.kHangupCauseOtherDeviceIn_get());
  /**
   * 被管理员踢出
   */
  public final static CallHangupCause kHangupCauseAdminKick = new CallHangupCause("kHangupCauseAdminKick", jdrtc_conference_definesJNI.kHangupCauseAdminKick_get());
  /**
   * Like each constant, the string given to the constructor matches the field name, and toString
   * returns that string, so log output shows the name rather than the native code.
   */
  public final static CallHangupCause kHangupCauseRecoveryFailure = new CallHangupCause("kHangupCauseRecoveryFailure", jdrtc_conference_definesJNI.kHangupCauseRecoveryFailure_get());
  public final static CallHangupCause kHangupCauseStartMediaError = new CallHangupCause("kHangupCauseStartMediaError", jdrtc_conference_definesJNI.kHangupCauseStartMediaError_get());
  /**
   * 拥有者结束会议，对与群员来说是主动结束
   */
  public final static CallHangupCause kHangupCauseAsOwnerTerimateConf = new CallHangupCause("kHangupCauseAsOwnerTerimateConf", jdrtc_conference_definesJNI.kHangupCauseAsOwnerTerimateConf_get());
  /**
   * 对方拒绝了呼叫
   */
  public final static CallHangupCause kHangupCausePeerReject = new CallHangupCause("kHangupCausePeerReject", jdrtc_conference_definesJNI.kHangupCausePeerReject_get());
  /**
   * 对方应答超时
   */
  public final static CallHangupCause kHangupCausePeerAnswerTimeout = new CallHangupCause("kHangupCausePeerAnswerTimeout", jdrtc_conference_definesJNI.kHangupCausePeerAnswerTimeout_get());
  /**
   * 在其他设备拒绝了呼叫
   */
  public final static CallHangupCause kHangupCauseOtherDeviceReject = new CallHangupCause("kHangupCauseOtherDeviceReject", jdrtc_conference_definesJNI.kHangupCauseOtherDeviceReject_get());
  /**
   * 桌面共享正常结束
   */
  public final static CallHangupCause kHangupCauseDeskShareEnd = new CallHangupCause("kHangupCauseDeskShareEnd", jdrtc_conference_definesJNI.kHangupCauseDeskShareEnd_get());
  /**
   * 桌面共享超时
   */
  public final static CallHangupCause kHangupCauseDeskShareTimeOut = new CallHangupCause("kHangupCauseDeskShareTimeOut", jdrtc_conference_definesJNI.kHangupCauseDeskShareTimeOut_get());
  /**
   * 请求错误
   */
  public final static CallHangupCause kHangupCauseSrv_RequestErr = new CallHangupCause("kHangupCauseSrv_RequestErr", jdrtc_conference_definesJNI.kHangupCauseSrv_RequestErr_get());
  /**
   * 鉴权错误
   */
  public final static CallHangupCause kHangupCauseSrv_AuthError = new CallHangupCause("kHangupCauseSrv_AuthError", jdrtc_conference_definesJNI.kHangupCauseSrv_AuthError_get());
  /**
   * 权限错误
   */
  public final static CallHangupCause kHangupCauseSrv_PermissionError = new CallHangupCause("kHangupCauseSrv_PermissionError", jdrtc_conference_definesJNI.kHangupCauseSrv_PermissionError_get());
  /**
   * 已经加入会议
   */
  public final static CallHangupCause kHangupCauseSrv_AlreadyJoined = new CallHangupCause("kHangupCauseSrv_AlreadyJoined", jdrtc_conference_definesJNI.kHangupCauseSrv_AlreadyJoined_get());
  /**
   * 会议已经结束
   */
  public final static CallHangupCause kHangupCauseSrv_ConfAlreadyEnd = new CallHangupCause("kHangupCauseSrv_ConfAlreadyEnd", jdrtc_conference_definesJNI.kHangupCauseSrv_ConfAlreadyEnd_get());
  /**
   * 会议过期
   */
  public final static CallHangupCause kHangupCauseSrv_ConfExpire = new CallHangupCause("kHangupCauseSrv_ConfExpire", jdrtc_conference_definesJNI.kHangupCauseSrv_ConfExpire_get());
  /**
   * 用户不在会议中
   */
  public final static CallHangupCause kHangupCauseSrv_ConfUserNotIn = new CallHangupCause("kHangupCauseSrv_ConfUserNotIn", jdrtc_conference_definesJNI.kHangupCauseSrv_ConfUserNotIn_get());
  /**
   * 用户正忙
   */
  public final static CallHangupCause kHangupCauseSrv_ConfUserBusy = new CallHangupCause("kHangupCauseSrv_ConfUserBusy", jdrtc_conference_definesJNI.kHangupCauseSrv_ConfUserBusy_get());
  /**
   * 呼叫数达到最大
   */
  public final static CallHangupCause kHangupCauseSrv_ReachMaxLimit = new CallHangupCause("kHangupCauseSrv_ReachMaxLimit", jdrtc_conference_definesJNI.kHangupCauseSrv_ReachMaxLimit_get());
  /**
   * The int value is whatever kHangupCauseSrv_SystemError_get returns at class initialization. No
   * number is fixed in Java, so compare constants by identity or by swigValue rather than by an
   * assumed number.
   */
  public final static CallHangupCause kHangupCauseSrv_SystemError = new CallHangupCause("kHangupCauseSrv_SystemError", jdrtc_conference_definesJNI.kHangupCauseSrv_SystemError_get());
  public final static CallHangupCause kHangupCauseSrv_ConnectOtherSystemError = new CallHangupCause("kHangupCauseSrv_ConnectOtherSystemError", jdrtc_conference_definesJNI.kHangupCauseSrv_ConnectOtherSystemError_get());
  public final static CallHangupCause kHangupCauseSrv_MessageNotSupportError = new CallHangupCause("kHangupCauseSrv_MessageNotSupportError", jdrtc_conference_definesJNI.kHangupCauseSrv_MessageNotSupportError_get());
  public final static CallHangupCause kHangupCauseSrv_ClientSdkVerNotSupported = new CallHangupCause("kHangupCauseSrv_ClientSdkVerNotSupported", jdrtc_conference_definesJNI.kHangupCauseSrv_ClientSdkVerNotSupported_get());
  public final static CallHangupCause kHangupCauseSrv_PeerClientSdkVerNotSupprted = new CallHangupCause("kHangupCauseSrv_PeerClientSdkVerNotSupprted", jdrtc_conference_definesJNI.kHangupCauseSrv_PeerClientSdkVerNotSupprted_get());
  public final static CallHangupCause kHangupCauseSrv_PeerClientNotOnline = new CallHangupCause("kHangupCauseSrv_PeerClientNotOnline", jdrtc_conference_definesJNI.kHangupCauseSrv_PeerClientNotOnline_get());
  public final static CallHangupCause kHangupCauseSrv_PeerClientOSVerNotSupprted = new CallHangupCause("kHangupCauseSrv_PeerClientOSVerNotSupprted", jdrtc_conference_definesJNI.kHangupCauseSrv_PeerClientOSVerNotSupprted_get());
  /**
   * The StateMachine constants are built the same way and are the 33rd to 37th entries of
   * swigValues, directly after kHangupCauseSrv_PeerClientOSVerNotSupprted.
   */
  public final static CallHangupCause kHangupCauseStateMachine_wrongevent = new CallHangupCause("kHangupCauseStateMachine_wrongevent", jdrtc_conference_definesJNI.kHangupCauseStateMachine_wrongevent_get());
  public final static CallHangupCause kHangupCauseStateMachine_is_calling = new CallHangupCause("kHangupCauseStateMachine_is_calling", jdrtc_conference_definesJNI.kHangupCauseStateMachine_is_calling_get());
  public final static CallHangupCause kHangupCauseStateMachine_busycall = new CallHangupCause("kHangupCauseStateMachine_busycall", jdrtc_conference_definesJNI.kHangupCauseStateMachine_busycall_get());
  public final static CallHangupCause kHangupCauseStateMachine_timeout = new CallHangupCause("kHangupCauseStateMachine_timeout", jdrtc_conference_definesJNI.kHangupCauseStateMachine_timeout_get());
  public final static CallHangupCause kHangupCauseStateMachine_is_not_ready = new CallHangupCause("kHangupCauseStateMachine_is_not_ready", jdrtc_conference_definesJNI.kHangupCauseStateMachine_is_not_ready_get());
  /**
   * Despite its kErrorCode_ prefix, this is an ordinary member of this type and the 38th entry of
   * swigValues. swigToEnum resolves its code like any hangup cause.
   */
  public final static CallHangupCause kErrorCode_VoipRegisterWithNoUser_Or_Token = new CallHangupCause("kErrorCode_VoipRegisterWithNoUser_Or_Token", jdrtc_conference_definesJNI.kErrorCode_VoipRegisterWithNoUser_Or_Token_get());
  /**
   * 对方不在线
   */
  public final static CallHangupCause kHangupCauseSrv_OtherClientOffline = new CallHangupCause("kHangupCauseSrv_OtherClientOffline", jdrtc_conference_definesJNI.kHangupCauseSrv_OtherClientOffline_get());
  /**
   * 对方类型不支持
   */
  public final static CallHangupCause kHangupCauseSrv_PeerClientTypeNotSupport = new CallHangupCause("kHangupCauseSrv_PeerClientTypeNotSupport", jdrtc_conference_definesJNI.kHangupCauseSrv_PeerClientTypeNotSupport_get());
  /**
   * 远程控制已存在
   */
  public final static CallHangupCause kHangupCauseSrv_RemoteControlExsit = new CallHangupCause("kHangupCauseSrv_RemoteControlExsit", jdrtc_conference_definesJNI.kHangupCauseSrv_RemoteControlExsit_get());
  /**
   * 远程控制不存在
   */
  public final static CallHangupCause kHangupCauseSrv_RemoteControlNotExist = new CallHangupCause("kHangupCauseSrv_RemoteControlNotExist", jdrtc_conference_definesJNI.kHangupCauseSrv_RemoteControlNotExist_get());
  /**
   * 网关呼叫已存在
   */
  public final static CallHangupCause kHangupCauseSrv_GatewayCallExsit = new CallHangupCause("kHangupCauseSrv_GatewayCallExsit", jdrtc_conference_definesJNI.kHangupCauseSrv_GatewayCallExsit_get());
  /**
   * 网关呼叫不存在
   */
  public final static CallHangupCause kHangupCauseSrv_GatewayCallNotExist = new CallHangupCause("kHangupCauseSrv_GatewayCallNotExist", jdrtc_conference_definesJNI.kHangupCauseSrv_GatewayCallNotExist_get());

  /**
   * Returns the native code for passing into JNI calls; the inverse of swigToEnum.
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * Returns the field name, not the number; for example, kHangupCauseAdminKick prints as
   * "kHangupCauseAdminKick".
   */
  public String toString() {
    return swigName;
  }

  public static CallHangupCause swigToEnum(int swigValue) {
    // The fast path assumes a code equals its index in swigValues: if kHangupCauseUnKnown had code
    // 0, it would be found at index 0 with one check. The bounds test comes first, so a negative
    // code or one of 44 or more never indexes the array. The equality check catches codes that are
    // in range but not at their own position.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Fallback linear scan over all 44 entries, used when codes do not match positions. It returns
    // the first entry in table order with that code.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // An unknown code is an error rather than null: swigToEnum(-1), with no such code, throws with
    // the message "No enum class com.jd.jdrtc.CallHangupCause with value -1".
    throw new IllegalArgumentException("No enum " + CallHangupCause.class + " with value " + swigValue);
  }

  /**
   * The name-only constructor numbers the constant from swigNext and advances it. During static
   * initialization it would follow the last explicitly valued constant: after a code of 5, it
   * would take 6.
   */
  private CallHangupCause(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Stores the native code and moves swigNext to one past it, keeping automatic numbering
   * consistent for any later name-only constructor. Every constant in this class uses this form.
   */
  private CallHangupCause(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Aliases another constant: the new instance shares that constant's code, so swigToEnum on that
   * code would return whichever of the two entries it finds first.
   */
  private CallHangupCause(String swigName, CallHangupCause swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Both fields are final and set once in a constructor, so a constant's code and name never
   * change after class initialization.
   */
  private final int swigValue;
  private final String swigName;
  /**
   * Lookup table for swigToEnum, listed in declaration order. It must come after the constants
   * because static fields initialize top to bottom. A new constant must be added here too, or
   * swigToEnum can never return it.
   */
  private static CallHangupCause[] swigValues = { kHangupCauseUnKnown, kHangupCausePeerHangup, kHangupCauseMySelfHangup, kHangupCauseCallTimeOut, kHangupCauseNetworkError, kHangupCauseConfEnd, kHangupCauseOtherDeviceIn, kHangupCauseAdminKick, kHangupCauseRecoveryFailure, kHangupCauseStartMediaError, kHangupCauseAsOwnerTerimateConf, kHangupCausePeerReject, kHangupCausePeerAnswerTimeout, kHangupCauseOtherDeviceReject, kHangupCauseDeskShareEnd, kHangupCauseDeskShareTimeOut, kHangupCauseSrv_RequestErr, kHangupCauseSrv_AuthError, kHangupCauseSrv_PermissionError, kHangupCauseSrv_AlreadyJoined, kHangupCauseSrv_ConfAlreadyEnd, kHangupCauseSrv_ConfExpire, kHangupCauseSrv_ConfUserNotIn, kHangupCauseSrv_ConfUserBusy, kHangupCauseSrv_ReachMaxLimit, kHangupCauseSrv_SystemError, kHangupCauseSrv_ConnectOtherSystemError, kHangupCauseSrv_MessageNotSupportError, kHangupCauseSrv_ClientSdkVerNotSupported, kHangupCauseSrv_PeerClientSdkVerNotSupprted, kHangupCauseSrv_PeerClientNotOnline, kHangupCauseSrv_PeerClientOSVerNotSupprted, kHangupCauseStateMachine_wrongevent, kHangupCauseStateMachine_is_calling, kHangupCauseStateMachine_busycall, kHangupCauseStateMachine_timeout, kHangupCauseStateMachine_is_not_ready, kErrorCode_VoipRegisterWithNoUser_Or_Token, kHangupCauseSrv_OtherClientOffline, kHangupCauseSrv_PeerClientTypeNotSupport, kHangupCauseSrv_RemoteControlExsit, kHangupCauseSrv_RemoteControlNotExist, kHangupCauseSrv_GatewayCallExsit, kHangupCauseSrv_GatewayCallNotExist };
  /**
   * This runs after all constants have been built, so it leaves the counter at 0 once
   * initialization ends. The constants' codes are already fixed by then.
   */
  private static int swigNext = 0;
}
