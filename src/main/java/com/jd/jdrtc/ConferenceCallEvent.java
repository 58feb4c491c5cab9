/*
 * Immutable wrapper of a native call-event code; swigValue gives the int that is passed to or
 * received from native code.
 */
package com.jd.jdrtc;

/**
 * Call event of a conference, as the native value.
 */
public final class ConferenceCallEvent {
  private final int swigValue;

  private ConferenceCallEvent(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }
}
