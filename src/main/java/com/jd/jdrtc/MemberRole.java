/*
 * Type-safe enumeration of member roles (user, admin, owner) whose integers are read from
 * jdrtc_conference_definesJNI at class load. swigValue, swigToEnum and toString convert between
 * constants, integers and names.
 */
package com.jd.jdrtc;

public final class MemberRole {
  public final static MemberRole kMemberRoleUser = new MemberRole("kMemberRoleUser", jdrtc_conference_definesJNI.kMemberRoleUser_get());
  public final static MemberRole kMemberRoleAdmin = new MemberRole("kMemberRoleAdmin", jdrtc_conference_definesJNI.kMemberRoleAdmin_get());
  public final static MemberRole kMemberOwner = new MemberRole("kMemberOwner", jdrtc_conference_definesJNI.kMemberOwner_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Returns the constant directly when the value equals its index among the three, and otherwise
   * searches them all. A value with no match throws IllegalArgumentException, so an unknown role
   * never maps to null.
   */
  public static MemberRole swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MemberRole.class + " with value " + swigValue);
  }

  private MemberRole(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private MemberRole(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private MemberRole(String swigName, MemberRole swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The three constants are declared earlier, so they are set before this array is built.
   */
  private static MemberRole[] swigValues = { kMemberRoleUser, kMemberRoleAdmin, kMemberOwner };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
