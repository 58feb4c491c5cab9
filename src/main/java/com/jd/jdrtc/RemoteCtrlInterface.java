/*
 * Non-owning handle; this wrapper never frees the native interface.
 */
package com.jd.jdrtc;

/**
 * Native remote-control interface, owned by the endpoint.
 */
public class RemoteCtrlInterface {
  private transient long swigCPtr;

  protected RemoteCtrlInterface(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RemoteCtrlInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
