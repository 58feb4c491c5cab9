/*
 * Models conference status as a final class with fixed instances. Six of them take their codes
 * from jdrtc_conference_definesJNI at class initialization, and the last is numbered after them.
 * swigToEnum turns a code back into its instance, and swigValue and toString give back the code
 * and the name.
 */
package com.jd.jdrtc;

public final class ConferenceStatus {
  public final static ConferenceStatus eConfStatus_Unknown = new ConferenceStatus("eConfStatus_Unknown", jdrtc_conference_definesJNI.eConfStatus_Unknown_get());
  public final static ConferenceStatus eConfStatus_OnGoing = new ConferenceStatus("eConfStatus_OnGoing", jdrtc_conference_definesJNI.eConfStatus_OnGoing_get());
  public final static ConferenceStatus eConfStatus_End = new ConferenceStatus("eConfStatus_End", jdrtc_conference_definesJNI.eConfStatus_End_get());
  public final static ConferenceStatus eConfStatus_Will_Begin = new ConferenceStatus("eConfStatus_Will_Begin", jdrtc_conference_definesJNI.eConfStatus_Will_Begin_get());
  public final static ConferenceStatus eConfStatus_Not_Start = new ConferenceStatus("eConfStatus_Not_Start", jdrtc_conference_definesJNI.eConfStatus_Not_Start_get());
  public final static ConferenceStatus eConfStatus_Canceled = new ConferenceStatus("eConfStatus_Canceled", jdrtc_conference_definesJNI.eConfStatus_Canceled_get());
  /**
   * Takes its code from swigNext, which the previous constructor set to eConfStatus_Canceled's
   * code plus one. If Canceled were 5, this constant would be 6.
   */
  public final static ConferenceStatus eConfStatus_enum_last_value = new ConferenceStatus("eConfStatus_enum_last_value");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Uses the code as an index when it is in range and that slot holds the code. Otherwise it scans
   * all seven entries and returns the first match, and it throws IllegalArgumentException when
   * none matches.
   */
  public static ConferenceStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ConferenceStatus.class + " with value " + swigValue);
  }

  private ConferenceStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ConferenceStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ConferenceStatus(String swigName, ConferenceStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * These static initializers run after the constants above, because of text order. The array
   * therefore holds built instances, and swigNext is reset to 0 only after the last constant has
   * taken its code.
   */
  private static ConferenceStatus[] swigValues = { eConfStatus_Unknown, eConfStatus_OnGoing, eConfStatus_End, eConfStatus_Will_Begin, eConfStatus_Not_Start, eConfStatus_Canceled, eConfStatus_enum_last_value };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
