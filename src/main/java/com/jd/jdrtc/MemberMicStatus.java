/*
 * Type-safe enumeration of a member's microphone state (closed, opened, invalid), with each
 * integer read from jdrtc_conference_definesJNI when the class initializes. MemberStatus.getMms
 * and setMms convert through swigToEnum and swigValue.
 */
package com.jd.jdrtc;

public final class MemberMicStatus {
  public final static MemberMicStatus kMemberMicClosed = new MemberMicStatus("kMemberMicClosed", jdrtc_conference_definesJNI.kMemberMicClosed_get());
  public final static MemberMicStatus kMemberMicOpened = new MemberMicStatus("kMemberMicOpened", jdrtc_conference_definesJNI.kMemberMicOpened_get());
  public final static MemberMicStatus kMemberMicInvalid = new MemberMicStatus("kMemberMicInvalid", jdrtc_conference_definesJNI.kMemberMicInvalid_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The index lookup succeeds only when the value equals its position in swigValues; any other
   * value falls through to a scan over all three constants. An unmatched value throws
   * IllegalArgumentException rather than returning null.
   */
  public static MemberMicStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MemberMicStatus.class + " with value " + swigValue);
  }

  private MemberMicStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private MemberMicStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private MemberMicStatus(String swigName, MemberMicStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The index fast path hits only where a constant's value equals its position in this array.
   */
  private static MemberMicStatus[] swigValues = { kMemberMicClosed, kMemberMicOpened, kMemberMicInvalid };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
