/*
 * Models desktop-share status as a final class with five fixed instances: closed, opened, two
 * kinds of disconnect, and invalid. Each is coded by a value that jdrtc_conference_definesJNI
 * returns at class initialization.
 */
package com.jd.jdrtc;

public final class DesktopShareStatus {
  public final static DesktopShareStatus kDesktopShareStatusClosed = new DesktopShareStatus("kDesktopShareStatusClosed", jdrtc_conference_definesJNI.kDesktopShareStatusClosed_get());
  public final static DesktopShareStatus kDesktopShareStatusOpened = new DesktopShareStatus("kDesktopShareStatusOpened", jdrtc_conference_definesJNI.kDesktopShareStatusOpened_get());
  public final static DesktopShareStatus kDesktopShareStatusSignalDisconnected = new DesktopShareStatus("kDesktopShareStatusSignalDisconnected", jdrtc_conference_definesJNI.kDesktopShareStatusSignalDisconnected_get());
  public final static DesktopShareStatus kDesktopShareStatusDataDisconnected = new DesktopShareStatus("kDesktopShareStatusDataDisconnected", jdrtc_conference_definesJNI.kDesktopShareStatusDataDisconnected_get());
  public final static DesktopShareStatus kDesktopShareStatusInvalid = new DesktopShareStatus("kDesktopShareStatusInvalid", jdrtc_conference_definesJNI.kDesktopShareStatusInvalid_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Fast path: a code in 0 to 4 whose slot holds that code returns at once, for example 2 if
   * kDesktopShareStatusSignalDisconnected is coded 2. Otherwise all five are scanned and the first
   * match wins, and with no match an IllegalArgumentException names the class and the code.
   */
  public static DesktopShareStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + DesktopShareStatus.class + " with value " + swigValue);
  }

  private DesktopShareStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private DesktopShareStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private DesktopShareStatus(String swigName, DesktopShareStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Must come after the constants, because static fields initialize in text order and moving the
   * array above them would fill it with nulls.
   */
  private static DesktopShareStatus[] swigValues = { kDesktopShareStatusClosed, kDesktopShareStatusOpened, kDesktopShareStatusSignalDisconnected, kDesktopShareStatusDataDisconnected, kDesktopShareStatusInvalid };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
