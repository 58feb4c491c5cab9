/*
 * Models the share and view desktop-share modes as a final class with two fixed instances. Their
 * integer codes are supplied by jdrtc_conference_definesJNI during class initialization.
 */
package com.jd.jdrtc;

public final class Deskshare_Mode {
  public final static Deskshare_Mode Deskshare_Mode_Share = new Deskshare_Mode("Deskshare_Mode_Share", jdrtc_conference_definesJNI.Deskshare_Mode_Share_get());
  public final static Deskshare_Mode Deskshare_Mode_View = new Deskshare_Mode("Deskshare_Mode_View", jdrtc_conference_definesJNI.Deskshare_Mode_View_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Returns the array slot directly when the code is a valid index holding that code, for instance
   * code 1 when the view mode's code is 1. Any other code is found by linear scan, and a code
   * matching neither constant throws IllegalArgumentException.
   */
  public static Deskshare_Mode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + Deskshare_Mode.class + " with value " + swigValue);
  }

  private Deskshare_Mode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private Deskshare_Mode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private Deskshare_Mode(String swigName, Deskshare_Mode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static Deskshare_Mode[] swigValues = { Deskshare_Mode_Share, Deskshare_Mode_View };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
