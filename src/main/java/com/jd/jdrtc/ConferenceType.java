/*
 * Models conference type as a final class with four fixed instances and a lookup from a code back
 * to its instance. The integer codes are fetched from jdrtc_conference_definesJNI while the class
 * initializes.
 */
package com.jd.jdrtc;

public final class ConferenceType {
  public final static ConferenceType kConferenceSingle = new ConferenceType("kConferenceSingle", jdrtc_conference_definesJNI.kConferenceSingle_get());
  public final static ConferenceType kConferenceMulti = new ConferenceType("kConferenceMulti", jdrtc_conference_definesJNI.kConferenceMulti_get());
  public final static ConferenceType kConferenceJDHealthMulti = new ConferenceType("kConferenceJDHealthMulti", jdrtc_conference_definesJNI.kConferenceJDHealthMulti_get());
  public final static ConferenceType kConferenceUnknown = new ConferenceType("kConferenceUnknown", jdrtc_conference_definesJNI.kConferenceUnknown_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Direct indexing works when codes match positions: if kConferenceMulti had code 1,
   * swigToEnum(1) would return slot 1 at once. Any other code fails the bounds or value check and
   * goes to a linear scan, and an unmatched code throws IllegalArgumentException.
   */
  public static ConferenceType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ConferenceType.class + " with value " + swigValue);
  }

  private ConferenceType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ConferenceType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ConferenceType(String swigName, ConferenceType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants because static fields initialize in text order, so the array is
   * filled with built instances rather than nulls.
   */
  private static ConferenceType[] swigValues = { kConferenceSingle, kConferenceMulti, kConferenceJDHealthMulti, kConferenceUnknown };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
