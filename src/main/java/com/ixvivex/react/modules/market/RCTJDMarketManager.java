/*
 * Registers a React Native module that JavaScript reaches as JDMarketManager, with one bridge
 * method that takes a pin string and returns nothing.
 */
package com.ixvivex.react.modules.market;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.annotation.Nonnull;

public class RCTJDMarketManager extends ReactContextBaseJavaModule {
    public RCTJDMarketManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so changing it breaks every caller.
        return "JDMarketManager";
    }

    @ReactMethod
    void updatePin(String pin) {
    }
}
