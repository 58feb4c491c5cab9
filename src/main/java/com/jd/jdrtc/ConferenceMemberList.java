/*
 * Owning handle to a native member list, created empty by the public constructor; add passes each
 * member by its native pointer.
 */
package com.jd.jdrtc;

/**
 * Native list of conference members; add copies the member.
 */
public class ConferenceMemberList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ConferenceMemberList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConferenceMemberList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Freeing only when owned means a borrowed list, whose memory belongs elsewhere, is never
    // freed here.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        jdrtc_conference_definesJNI.delete_ConferenceMemberList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ConferenceMemberList() {
    this(jdrtc_conference_definesJNI.new_ConferenceMemberList(), true);
  }

  public void add(ConferenceMember x) {
    // add does not change x's ownership flag, so x's own wrapper still decides whether its native
    // member is freed.
    jdrtc_conference_definesJNI.ConferenceMemberList_add(swigCPtr, this, ConferenceMember.getCPtr(x), x);
  }
}
