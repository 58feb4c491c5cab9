/*
 * Wraps a list of KeyValuePair entries behind a handle, with the same ownership rules as
 * KeyValuePair: handles from the public constructors are owned and freed by delete or finalize,
 * while borrowed ones are only dropped. MemberStatus.getExt_infos returns such a borrowed list.
 */
package com.jd.jdrtc;

public class KeyValuePairList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected KeyValuePairList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(KeyValuePairList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_conference_definesJNI.delete_KeyValuePairList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public KeyValuePairList() {
    this(jdrtc_conference_definesJNI.new_KeyValuePairList__SWIG_0(), true);
  }

  /**
   * Passes n unchanged to new_KeyValuePairList__SWIG_1, and the result is owned by this wrapper.
   */
  public KeyValuePairList(long n) {
    this(jdrtc_conference_definesJNI.new_KeyValuePairList__SWIG_1(n), true);
  }

  public long size() {
    return jdrtc_conference_definesJNI.KeyValuePairList_size(swigCPtr, this);
  }

  public boolean isEmpty() {
    return jdrtc_conference_definesJNI.KeyValuePairList_isEmpty(swigCPtr, this);
  }

  public void clear() {
    jdrtc_conference_definesJNI.KeyValuePairList_clear(swigCPtr, this);
  }

  public KeyValuePair back() {
    return new KeyValuePair(jdrtc_conference_definesJNI.KeyValuePairList_back(swigCPtr, this), false);
  }

  /**
   * Both the handle of x and x itself are passed down; a null x reaches the call as handle 0,
   * because getCPtr maps null to 0.
   */
  public void add(KeyValuePair x) {
    jdrtc_conference_definesJNI.KeyValuePairList_add(swigCPtr, this, KeyValuePair.getCPtr(x), x);
  }

  public void pop_back() {
    jdrtc_conference_definesJNI.KeyValuePairList_pop_back(swigCPtr, this);
  }

}
