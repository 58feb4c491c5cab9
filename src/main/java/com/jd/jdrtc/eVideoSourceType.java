/*
 * Maps native video-source kinds (local, remote, any) to Java constants whose values all come from
 * native getters. swigToEnum converts a native int back to its constant, and toString returns the
 * name.
 */
package com.jd.jdrtc;

public final class eVideoSourceType {
  public final static eVideoSourceType kVST_Local = new eVideoSourceType("kVST_Local", jdrtc_videomediaJNI.kVST_Local_get());
  public final static eVideoSourceType kVST_Remote = new eVideoSourceType("kVST_Remote", jdrtc_videomediaJNI.kVST_Remote_get());
  public final static eVideoSourceType kVST_Any = new eVideoSourceType("kVST_Any", jdrtc_videomediaJNI.kVST_Any_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Looks up directly when the value equals its position, otherwise scans all three constants; an
   * unknown value throws IllegalArgumentException.
   */
  public static eVideoSourceType swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + eVideoSourceType.class + " with value " + swigValue);
  }

  private eVideoSourceType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private eVideoSourceType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private eVideoSourceType(String swigName, eVideoSourceType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants so static initialisation fills it with built instances;
   * swigToEnum relies on this order.
   */
  private static eVideoSourceType[] swigValues = { kVST_Local, kVST_Remote, kVST_Any };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
