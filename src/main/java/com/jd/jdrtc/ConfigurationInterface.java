/*
 * Exposes a key-value configuration store kept behind a long handle. Local items are set and read
 * by key, remote items are set or cleared, and toString comes from the native side. Instances come
 * from Create and are released through the static Destroy rather than through delete.
 */
package com.jd.jdrtc;

public class ConfigurationInterface {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ConfigurationInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConfigurationInterface obj) {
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
        jdrtc_conference_definesJNI.delete_ConfigurationInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void SetConfigItem(String key, String value) {
    jdrtc_conference_definesJNI.ConfigurationInterface_SetConfigItem(swigCPtr, this, key, value);
  }

  public String GetConfigItem(String key) {
    return jdrtc_conference_definesJNI.ConfigurationInterface_GetConfigItem(swigCPtr, this, key);
  }

  public void SetRemoteConfigItem(String key, String value) {
    jdrtc_conference_definesJNI.ConfigurationInterface_SetRemoteConfigItem(swigCPtr, this, key, value);
  }

  public void ClearRemoteConfig() {
    jdrtc_conference_definesJNI.ConfigurationInterface_ClearRemoteConfig(swigCPtr, this);
  }

  public String toString() {
    return jdrtc_conference_definesJNI.ConfigurationInterface_toString(swigCPtr, this);
  }

  /**
   * A null config reaches the native call as handle 0, through getCPtr.
   */
  public static void Destroy(ConfigurationInterface config) {
    jdrtc_conference_definesJNI.ConfigurationInterface_Destroy(ConfigurationInterface.getCPtr(config), config);
  }

  /**
   * A zero handle yields null. Otherwise the wrapper is marked as not owning, so delete and
   * finalize leave the object alone and Destroy is what releases it.
   */
  public static ConfigurationInterface Create() {
    long cPtr = jdrtc_conference_definesJNI.ConfigurationInterface_Create();
    return (cPtr == 0) ? null : new ConfigurationInterface(cPtr, false);
  }

}
