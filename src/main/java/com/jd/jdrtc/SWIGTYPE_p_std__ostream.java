/*
 * Opaque, non-owning handle to a native output stream; Java code only passes its pointer back to
 * native code.
 */
package com.jd.jdrtc;

/**
 * Opaque native output stream.
 */
public class SWIGTYPE_p_std__ostream {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__ostream(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__ostream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
