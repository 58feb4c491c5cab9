/*
 * Wraps a native vector of shorts held as a raw pointer, forwarding size, capacity, element access
 * and mutation to jdrtc_videomediaJNI. swigCMemOwn records whether this object must free the
 * native vector. delete frees it at most once and zeroes the pointer, and finalize calls delete
 * when the object is collected.
 */
package com.jd.jdrtc;

public class BufferVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected BufferVector(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(BufferVector obj)
  {
    // Null maps to a 0 pointer for native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize()
  {
    delete();
  }

  public synchronized void delete()
  {
    // Zeroing the pointer makes repeated delete calls, including the one from finalize, do
    // nothing. synchronized keeps two threads from freeing the vector twice.
    if (swigCPtr != 0)
    {
      if (swigCMemOwn)
      {
        swigCMemOwn = false;
        jdrtc_videomediaJNI.delete_BufferVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public BufferVector()
  {
    this(jdrtc_videomediaJNI.new_BufferVector__SWIG_0(), true);
  }

  public BufferVector(long n)
  {
    this(jdrtc_videomediaJNI.new_BufferVector__SWIG_1(n), true);
  }

  public long size()
  {
    return jdrtc_videomediaJNI.BufferVector_size(swigCPtr, this);
  }

  public long capacity()
  {
    return jdrtc_videomediaJNI.BufferVector_capacity(swigCPtr, this);
  }

  public void reserve(long n)
  {
    jdrtc_videomediaJNI.BufferVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty()
  {
    return jdrtc_videomediaJNI.BufferVector_isEmpty(swigCPtr, this);
  }

  public void clear()
  {
    jdrtc_videomediaJNI.BufferVector_clear(swigCPtr, this);
  }

  public void add(short x)
  {
    jdrtc_videomediaJNI.BufferVector_add(swigCPtr, this, x);
  }

  public short get(int i)
  {
    return jdrtc_videomediaJNI.BufferVector_get(swigCPtr, this, i);
  }

  public void set(int i, short val)
  {
    jdrtc_videomediaJNI.BufferVector_set(swigCPtr, this, i, val);
  }

}
