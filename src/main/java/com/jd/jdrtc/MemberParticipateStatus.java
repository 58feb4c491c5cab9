/*
 * Type-safe enumeration of ten member participation states, running from out and entering through
 * inviting and the busy, reject and timeout outcomes to removed and invalid. Each integer is
 * fetched from jdrtc_conference_definesJNI during class initialization, so the Java side holds no
 * literal values. MemberStatus stores the state as an int via swigValue and rebuilds the constant
 * with swigToEnum on each getMps call.
 */
package com.jd.jdrtc;

public final class MemberParticipateStatus {
  public final static MemberParticipateStatus kMemberParticipateOut = new MemberParticipateStatus("kMemberParticipateOut", jdrtc_conference_definesJNI.kMemberParticipateOut_get());
  public final static MemberParticipateStatus kMemberParticipateIn = new MemberParticipateStatus("kMemberParticipateIn", jdrtc_conference_definesJNI.kMemberParticipateIn_get());
  public final static MemberParticipateStatus kMemberParticipateEntering = new MemberParticipateStatus("kMemberParticipateEntering", jdrtc_conference_definesJNI.kMemberParticipateEntering_get());
  public final static MemberParticipateStatus kMemberParticipatePSTNCalling = new MemberParticipateStatus("kMemberParticipatePSTNCalling", jdrtc_conference_definesJNI.kMemberParticipatePSTNCalling_get());
  public final static MemberParticipateStatus kMemberParticipateBusy = new MemberParticipateStatus("kMemberParticipateBusy", jdrtc_conference_definesJNI.kMemberParticipateBusy_get());
  public final static MemberParticipateStatus kMemberParticipateReject = new MemberParticipateStatus("kMemberParticipateReject", jdrtc_conference_definesJNI.kMemberParticipateReject_get());
  public final static MemberParticipateStatus kMemberParticipateAcceptTimeout = new MemberParticipateStatus("kMemberParticipateAcceptTimeout", jdrtc_conference_definesJNI.kMemberParticipateAcceptTimeout_get());
  public final static MemberParticipateStatus kMemberParticipateInviting = new MemberParticipateStatus("kMemberParticipateInviting", jdrtc_conference_definesJNI.kMemberParticipateInviting_get());
  public final static MemberParticipateStatus kMemberParticipateRemoveOut = new MemberParticipateStatus("kMemberParticipateRemoveOut", jdrtc_conference_definesJNI.kMemberParticipateRemoveOut_get());
  public final static MemberParticipateStatus kMemberParticipateInvalid = new MemberParticipateStatus("kMemberParticipateInvalid", jdrtc_conference_definesJNI.kMemberParticipateInvalid_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * If the values run 0 through 9 in declaration order, value 4 hits swigValues[4],
   * kMemberParticipateBusy, in one step. If they were not contiguous, say with Invalid at -1, the
   * bounds test would reject -1 and the loop would find it by comparison. A value held by no
   * constant throws IllegalArgumentException, which a getMps call propagates.
   */
  public static MemberParticipateStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MemberParticipateStatus.class + " with value " + swigValue);
  }

  /**
   * The name-only constructor takes swigNext and advances it; none of the constants above uses it.
   */
  private MemberParticipateStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private MemberParticipateStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Copies another constant's value, so if two constants shared a value, swigToEnum would return
   * whichever comes first in swigValues.
   */
  private MemberParticipateStatus(String swigName, MemberParticipateStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Static initializers run in textual order, so every constant above is already built when this
   * array is filled.
   */
  private static MemberParticipateStatus[] swigValues = { kMemberParticipateOut, kMemberParticipateIn, kMemberParticipateEntering, kMemberParticipatePSTNCalling, kMemberParticipateBusy, kMemberParticipateReject, kMemberParticipateAcceptTimeout, kMemberParticipateInviting, kMemberParticipateRemoveOut, kMemberParticipateInvalid };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
