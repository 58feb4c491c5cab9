package com.jd.jdrtc;

/**
 * Voice state of a member, as the native value.
 */
public final class MemberVoiceStatus {
  private final int swigValue;

  private MemberVoiceStatus(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public static MemberVoiceStatus swigToEnum(int swigValue) {
    return new MemberVoiceStatus(swigValue);
  }
}
