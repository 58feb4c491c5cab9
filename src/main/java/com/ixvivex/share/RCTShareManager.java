/*
 * Exposes the share entry point to JavaScript as the native module "ShareManager".
 * rct_shareToPlatform passes its arguments unchanged to JDShare.shareToPlatform along with the
 * current activity, and turns the Callback outcome into a Promise result.
 */
package com.ixvivex.share;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.ixvivex.share.base.Callback;

import javax.annotation.Nonnull;

public class RCTShareManager extends ReactContextBaseJavaModule {
    public RCTShareManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "ShareManager";
    }

    @ReactMethod
    void rct_shareToPlatform(int platform,
                             int shareWay,
                             int shareType,
                             String richText,
                             String title,
                             String desc,
                             String url,
                             String imagePath,
                             final Promise promise) {

        // The platform value handed back to the callback is dropped; only success or failure
        // reaches JavaScript.
        JDShare.shareToPlatform(getCurrentActivity(),
                platform,
                shareWay,
                shareType,
                richText,
                title,
                desc,
                url,
                imagePath,
                new Callback() {
                    @Override
                    public void onSuccess(int platform) {
                        promise.resolve(true);
                    }

                    @Override
                    public void onFail(int platform, int code, String message) {
                        // The int error code becomes a string because Promise.reject takes a
                        // string code; the message is passed through as the error message.
                        promise.reject(String.valueOf(code), message);
                    }
                });
    }
}
