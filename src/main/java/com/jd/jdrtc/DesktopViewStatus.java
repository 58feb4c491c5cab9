/*
 * Wrapper of a native desktop-view state code.
 */
package com.jd.jdrtc;

/**
 * Desktop view state of a member, as the native value.
 */
public final class DesktopViewStatus {
  private final int swigValue;

  private DesktopViewStatus(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }

  public static DesktopViewStatus swigToEnum(int swigValue) {
    // Creates a new instance on every call, so compare states by swigValue rather than by
    // identity.
    return new DesktopViewStatus(swigValue);
  }
}
