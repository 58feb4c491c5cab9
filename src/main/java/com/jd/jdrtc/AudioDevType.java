/*
 * Represents the two audio device kinds as fixed singleton instances whose int codes come from
 * jdrtc_conference_definesJNI when the class initializes. swigValue hands a code to native calls,
 * and swigToEnum turns a native code back into the shared instance.
 */
package com.jd.jdrtc;

/**
 * 音频设备类型
 */
public final class AudioDevType {
   public final static AudioDevType kAudioPlayoutDevice = new AudioDevType("kAudioPlayoutDevice", jdrtc_conference_definesJNI.kAudioPlayoutDevice_get());
  public final static AudioDevType kAudioRecordDevice = new AudioDevType("kAudioRecordDevice", jdrtc_conference_definesJNI.kAudioRecordDevice_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static AudioDevType swigToEnum(int swigValue) {
    // Fast path: when the codes run 0 and 1 in table order, the code itself is the index.
    // Otherwise the loop scans both entries, and an unknown code such as 7 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + AudioDevType.class + " with value " + swigValue);
  }

  private AudioDevType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private AudioDevType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private AudioDevType(String swigName, AudioDevType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private final int swigValue;
  private final String swigName;
  /**
   * Lookup table for swigToEnum. It must follow the constants, since static fields initialize top
   * to bottom.
   */
  private static AudioDevType[] swigValues = { kAudioPlayoutDevice, kAudioRecordDevice };
  private static int swigNext = 0;
}
