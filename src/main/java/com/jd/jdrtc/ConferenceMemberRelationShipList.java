/*
 * Wraps a list of ConferenceMemberRelationShip elements held behind a long handle and forwards
 * every query and edit to jdrtc_endpointJNI along with that handle. Lists made by the public
 * constructors own their native list and release it through delete, which finalize also calls. A
 * wrapper made by the protected constructor owns the list only when it is told to.
 */
package com.jd.jdrtc;

public class ConferenceMemberRelationShipList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ConferenceMemberRelationShipList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConferenceMemberRelationShipList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The list is freed only when this wrapper owns it. Ownership is cleared before the native
   * delete and the handle is zeroed afterwards, so a second call, or finalize after an explicit
   * call, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_endpointJNI.delete_ConferenceMemberRelationShipList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ConferenceMemberRelationShipList() {
    this(jdrtc_endpointJNI.new_ConferenceMemberRelationShipList__SWIG_0(), true);
  }

  public ConferenceMemberRelationShipList(long n) {
    this(jdrtc_endpointJNI.new_ConferenceMemberRelationShipList__SWIG_1(n), true);
  }

  public long size() {
    return jdrtc_endpointJNI.ConferenceMemberRelationShipList_size(swigCPtr, this);
  }

  public boolean isEmpty() {
    return jdrtc_endpointJNI.ConferenceMemberRelationShipList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    jdrtc_endpointJNI.ConferenceMemberRelationShipList_clear(swigCPtr, this);
  }

  /**
   * The returned wrapper is built with ownership false, so deleting or finalizing it never frees
   * the element.
   */
  public ConferenceMemberRelationShip back() {
    return new ConferenceMemberRelationShip(jdrtc_endpointJNI.ConferenceMemberRelationShipList_back(swigCPtr, this), false);
  }

  public void add(ConferenceMemberRelationShip x) {
    jdrtc_endpointJNI.ConferenceMemberRelationShipList_add(swigCPtr, this, ConferenceMemberRelationShip.getCPtr(x), x);
  }

  public void pop_back() {
    jdrtc_endpointJNI.ConferenceMemberRelationShipList_pop_back(swigCPtr, this);
  }

}
