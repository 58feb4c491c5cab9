/*
 * Gives React Native one method, under the module name UserAgentManager, that resolves a promise
 * with the WebView default user agent for the current activity.
 */
package com.ixvivex.react.modules.useragent;

import android.webkit.WebSettings;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.annotation.Nonnull;

public class RCTUserAgentManager extends ReactContextBaseJavaModule {

    public RCTUserAgentManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
            return "UserAgentManager";
    }

    @ReactMethod
    void rct_getDefaultWebViewUserAgent(Promise promise) {
        promise.resolve(WebSettings.getDefaultUserAgent(getCurrentActivity()));
    }
}
