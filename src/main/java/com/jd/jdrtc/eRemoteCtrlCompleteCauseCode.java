/*
 * Maps native remote-control completion cause codes to Java constants and back, using a class of
 * static int-backed instances. The first two constants read their values from native getters. Each
 * later one takes the next integer after the one before it through the shared counter swigNext.
 * swigToEnum turns a native int back into its constant, and toString gives the constant's name.
 */
package com.jd.jdrtc;

public final class eRemoteCtrlCompleteCauseCode {
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_None = new eRemoteCtrlCompleteCauseCode("kRCCCC_None", jdrtc_endpointJNI.kRCCCC_None_get());
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_ServerRingTimeout = new eRemoteCtrlCompleteCauseCode("kRCCCC_ServerRingTimeout", jdrtc_endpointJNI.kRCCCC_ServerRingTimeout_get());
  /**
   * Values from here on are counted rather than read: with ServerRingTimeout at n,
   * InitiatorCancelIt is n+1, InitiatorWaitTimeout n+2 and so on, up to Enum_END at n+18.
   */
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_InitiatorCancelIt = new eRemoteCtrlCompleteCauseCode("kRCCCC_InitiatorCancelIt");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_InitiatorWaitTimeout = new eRemoteCtrlCompleteCauseCode("kRCCCC_InitiatorWaitTimeout");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_ReceiverRingTimeout = new eRemoteCtrlCompleteCauseCode("kRCCCC_ReceiverRingTimeout");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_ReceiverNotOnline = new eRemoteCtrlCompleteCauseCode("kRCCCC_ReceiverNotOnline");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_ReceiverDenyIt = new eRemoteCtrlCompleteCauseCode("kRCCCC_ReceiverDenyIt");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_ReceiverAgentBusy = new eRemoteCtrlCompleteCauseCode("kRCCCC_ReceiverAgentBusy");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_I_EndIt = new eRemoteCtrlCompleteCauseCode("kRCCCC_I_EndIt");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_PeerEndIt = new eRemoteCtrlCompleteCauseCode("kRCCCC_PeerEndIt");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_ServerError = new eRemoteCtrlCompleteCauseCode("kRCCCC_ServerError");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_SignalConnectTimeout = new eRemoteCtrlCompleteCauseCode("kRCCCC_SignalConnectTimeout");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_MediaConnectTimeOut = new eRemoteCtrlCompleteCauseCode("kRCCCC_MediaConnectTimeOut");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_MediaConnectLost = new eRemoteCtrlCompleteCauseCode("kRCCCC_MediaConnectLost");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_PeerAppVerNotSupport = new eRemoteCtrlCompleteCauseCode("kRCCCC_PeerAppVerNotSupport");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_PeerAppTypeNotSupport = new eRemoteCtrlCompleteCauseCode("kRCCCC_PeerAppTypeNotSupport");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_ClientSdkVerNotSupported = new eRemoteCtrlCompleteCauseCode("kRCCCC_ClientSdkVerNotSupported");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_RemoteControlExsit = new eRemoteCtrlCompleteCauseCode("kRCCCC_RemoteControlExsit");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_RemoteControlNotExist = new eRemoteCtrlCompleteCauseCode("kRCCCC_RemoteControlNotExist");
  public final static eRemoteCtrlCompleteCauseCode kRCCCC_Enum_END = new eRemoteCtrlCompleteCauseCode("kRCCCC_Enum_END");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * A value equal to its array index is found directly; e.g. native values 0 and 1 put value 5 at
   * index 5. Otherwise a linear scan runs, and a value no constant carries, negatives included,
   * throws IllegalArgumentException.
   */
  public static eRemoteCtrlCompleteCauseCode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eRemoteCtrlCompleteCauseCode.class + " with value " + swigValue);
  }

  /**
   * Used for constants with no explicit value: takes the counter and advances it.
   */
  private eRemoteCtrlCompleteCauseCode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * An explicit value resets the counter, so the constants that follow count on from here.
   */
  private eRemoteCtrlCompleteCauseCode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Gives a constant the same value as another one and continues counting after it.
   */
  private eRemoteCtrlCompleteCauseCode(String swigName, eRemoteCtrlCompleteCauseCode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must be declared after the constants, because static initialisers run in textual order and an
   * earlier array would hold nulls. Its declaration order is also what the direct index lookup in
   * swigToEnum relies on.
   */
  private static eRemoteCtrlCompleteCauseCode[] swigValues = { kRCCCC_None, kRCCCC_ServerRingTimeout, kRCCCC_InitiatorCancelIt, kRCCCC_InitiatorWaitTimeout, kRCCCC_ReceiverRingTimeout, kRCCCC_ReceiverNotOnline, kRCCCC_ReceiverDenyIt, kRCCCC_ReceiverAgentBusy, kRCCCC_I_EndIt, kRCCCC_PeerEndIt, kRCCCC_ServerError, kRCCCC_SignalConnectTimeout, kRCCCC_MediaConnectTimeOut, kRCCCC_MediaConnectLost, kRCCCC_PeerAppVerNotSupport, kRCCCC_PeerAppTypeNotSupport, kRCCCC_ClientSdkVerNotSupported, kRCCCC_RemoteControlExsit, kRCCCC_RemoteControlNotExist, kRCCCC_Enum_END };
  /**
   * This initialiser runs only after every constant is built, so constructors work on the default
   * 0 and the counter is reset here once construction is finished.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
