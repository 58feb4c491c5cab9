/*
 * Opaque, non-owning handle to native bytes; Java code only passes its pointer back to native
 * code.
 */
package com.jd.jdrtc;

/**
 * Opaque native byte buffer.
 */
public class SWIGTYPE_p_unsigned_char {
  private transient long swigCPtr;

  protected SWIGTYPE_p_unsigned_char(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_unsigned_char obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
