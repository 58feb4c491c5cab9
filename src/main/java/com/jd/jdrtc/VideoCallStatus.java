/*
 * Enum-style constants whose integer values come from native getters when the class loads, with
 * lookup from an integer back to its constant.
 */
package com.jd.jdrtc;

public final class VideoCallStatus {
  public static final VideoCallStatus kVideoCallStatusClosed = new VideoCallStatus("kVideoCallStatusClosed", jdrtc_conference_definesJNI.kVideoCallStatusClosed_get());
  public static final VideoCallStatus kVideoCallStatusOpened = new VideoCallStatus("kVideoCallStatusOpened", jdrtc_conference_definesJNI.kVideoCallStatusOpened_get());
  public static final VideoCallStatus kVideoCallStatusInvalid = new VideoCallStatus("kVideoCallStatusInvalid", jdrtc_conference_definesJNI.kVideoCallStatusInvalid_get());
  /**
   * Kept in declaration order; swigToEnum's fast path works when a constant's value equals its
   * index.
   */
  private static VideoCallStatus[] swigValues = new VideoCallStatus[]{kVideoCallStatusClosed, kVideoCallStatusOpened, kVideoCallStatusInvalid};
  /**
   * Next value for a constant built without an explicit value; every constructor moves it one past
   * the value just assigned.
   */
  private static int swigNext = 0;
  private final String swigName;
  private final int swigValue;

  public final int swigValue() {
    return this.swigValue;
  }

  public String toString() {
    return this.swigName;
  }

  /**
   * Tries the array slot at the value's index first, then scans all three constants. If value 1
   * sits at index 1 it returns at once, while a value matching no constant scans all three and
   * throws IllegalArgumentException.
   */
  public static VideoCallStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue) {
      return swigValues[swigValue];
    } else {
      for(int i = 0; i < swigValues.length; ++i) {
        if (swigValues[i].swigValue == swigValue) {
          return swigValues[i];
        }
      }

      throw new IllegalArgumentException("No enum " + VideoCallStatus.class + " with value " + swigValue);
    }
  }

  private VideoCallStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private VideoCallStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }

  /**
   * Alias form: takes another constant's value.
   */
  private VideoCallStatus(String swigName, VideoCallStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue + 1;
  }
}
