/*
 * Type-safe enumeration of media events whose integer values come from jdrtc_conference_definesJNI
 * at class initialization, not from Java literals. swigValue gives the integer to pass down,
 * swigToEnum maps an integer back to its constant, and toString gives the constant's name.
 */
package com.jd.jdrtc;

public final class MediaEvent {
  public final static MediaEvent kMediaEvent_Disconnect = new MediaEvent("kMediaEvent_Disconnect", jdrtc_conference_definesJNI.kMediaEvent_Disconnect_get());
  public final static MediaEvent kMediaEvent_NetworkNotstable = new MediaEvent("kMediaEvent_NetworkNotstable", jdrtc_conference_definesJNI.kMediaEvent_NetworkNotstable_get());
  public final static MediaEvent kMediaEvent_NetworkRecover = new MediaEvent("kMediaEvent_NetworkRecover", jdrtc_conference_definesJNI.kMediaEvent_NetworkRecover_get());
  public final static MediaEvent kMediaEvent_InitRecordError = new MediaEvent("kMediaEvent_InitRecordError", jdrtc_conference_definesJNI.kMediaEvent_InitRecordError_get());
  public final static MediaEvent kMediaEvent_InitSpeakerError = new MediaEvent("kMediaEvent_InitSpeakerError", jdrtc_conference_definesJNI.kMediaEvent_InitSpeakerError_get());
  public final static MediaEvent kMediaEvent_MediaLostPlayAudio = new MediaEvent("kMediaEvent_MediaLostPlayAudio", jdrtc_conference_definesJNI.kMediaEvent_MediaLostPlayAudio_get());
  public final static MediaEvent kMediaEvent_MediaStats = new MediaEvent("kMediaEvent_MediaStats", jdrtc_conference_definesJNI.kMediaEvent_MediaStats_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries a fast path first, treating the value as an index into swigValues, which works when the
   * values run 0, 1, 2 and so on in declaration order; otherwise it scans linearly. Example: if
   * the seven constants held 0 to 6, swigToEnum(3) would return swigValues[3] directly, while 9
   * would fail the bounds test, match nothing in the loop and throw IllegalArgumentException.
   */
  public static MediaEvent swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + MediaEvent.class + " with value " + swigValue);
  }

  private MediaEvent(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Each constant records its value and sets swigNext to one past it, so a later constant built
   * with the name-only constructor would take the next integer.
   */
  private MediaEvent(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private MediaEvent(String swigName, MediaEvent swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static MediaEvent[] swigValues = { kMediaEvent_Disconnect, kMediaEvent_NetworkNotstable, kMediaEvent_NetworkRecover, kMediaEvent_InitRecordError, kMediaEvent_InitSpeakerError, kMediaEvent_MediaLostPlayAudio, kMediaEvent_MediaStats };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
