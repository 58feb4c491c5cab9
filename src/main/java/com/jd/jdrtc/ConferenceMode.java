/*
 * Models a two-valued enumeration as a final class with fixed instances. Their integer codes are
 * read from jdrtc_conference_definesJNI when the class initializes, and swigToEnum maps a code
 * back to its instance.
 */
package com.jd.jdrtc;

public final class ConferenceMode {
  public final static ConferenceMode kImmediateConference = new ConferenceMode("kImmediateConference", jdrtc_conference_definesJNI.kImmediateConference_get());
  public final static ConferenceMode kReservationConference = new ConferenceMode("kReservationConference", jdrtc_conference_definesJNI.kReservationConference_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The code is first tried as an array index, which works when each constant's code equals its
   * position, for example codes 0 and 1. Negative or too-large codes skip to a linear scan, and a
   * code that matches no constant throws IllegalArgumentException.
   */
  public static ConferenceMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ConferenceMode.class + " with value " + swigValue);
  }

  private ConferenceMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ConferenceMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ConferenceMode(String swigName, ConferenceMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static ConferenceMode[] swigValues = { kImmediateConference, kReservationConference };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
