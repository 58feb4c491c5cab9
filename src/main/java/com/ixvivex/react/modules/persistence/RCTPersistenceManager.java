/*
 * Gives JavaScript typed reads and writes of strings, integers, booleans and floats in the SPUtils
 * store named "react-native". Every method fetches that same named store, so a value written by a
 * setter is the one its matching getter reads back. Each call answers through a promise: getters
 * resolve with the stored value or a default for the type, and setters resolve with true once put
 * returns.
 */
package com.ixvivex.react.modules.persistence;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.annotation.Nonnull;

public class RCTPersistenceManager extends ReactContextBaseJavaModule {
    public RCTPersistenceManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "PersistenceManager";
    }

    @ReactMethod
    void rct_getString(String key, Promise promise) {
        SPUtils spUtils = SPUtils.getInstance("react-native");
        // A key that was never written resolves with an empty string rather than null, so
        // JavaScript cannot tell a missing key from a stored empty string.
        promise.resolve(spUtils.getString(key, ""));
    }

    @ReactMethod
    void rct_getInteger(String key, Promise promise) {
        SPUtils spUtils = SPUtils.getInstance("react-native");
        // A missing key resolves with 0, the same as a stored 0, and the bool and float getters
        // behave the same way with false and 0.0.
        promise.resolve(spUtils.getInt(key, 0));
    }

    @ReactMethod
    void rct_getBool(String key, Promise promise) {
        SPUtils spUtils = SPUtils.getInstance("react-native");
        promise.resolve(spUtils.getBoolean(key, false));
    }

    @ReactMethod
    void rct_getFloat(String key, Promise promise) {
        SPUtils spUtils = SPUtils.getInstance("react-native");
        promise.resolve(spUtils.getFloat(key, 0.0f));
    }

    @ReactMethod
    void rct_setString(String key, String value, Promise promise) {
        SPUtils spUtils = SPUtils.getInstance("react-native");
        spUtils.put(key, value);
        // True only means that put returned; no result from the store is checked before resolving.
        promise.resolve(true);
    }

    @ReactMethod
    void rct_setInteger(String key, int value, Promise promise) {
        SPUtils spUtils = SPUtils.getInstance("react-native");
        spUtils.put(key, value);
        promise.resolve(true);
    }

    @ReactMethod
    void rct_setBool(String key, boolean value, Promise promise) {
        SPUtils spUtils = SPUtils.getInstance("react-native");
        spUtils.put(key, value);
        promise.resolve(true);
    }

    @ReactMethod
    void rct_setFloat(String key, float value, Promise promise) {
        SPUtils spUtils = SPUtils.getInstance("react-native");
        spUtils.put(key, value);
        promise.resolve(true);
    }

}
