/*
 * Typesafe enum whose constants take their int values from native code, so loading this class
 * needs the native library already loaded.
 */
package com.jd.jdrtc;

/**
 * Media type of a conference; the value comes from native code when the class loads.
 */
public final class ConferenceMediaType {
  public final static ConferenceMediaType kVideoConference = new ConferenceMediaType("kVideoConference", jdrtc_conference_definesJNI.kVideoConference_get());

  private final int swigValue;
  private final String swigName;

  private ConferenceMediaType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    // Returns the constant's name, not its native value.
    return swigName;
  }
}
