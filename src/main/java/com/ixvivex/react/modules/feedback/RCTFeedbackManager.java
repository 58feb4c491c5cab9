/*
 * Exposes feedback upload to JavaScript as FeedbackManager. Each call reconfigures the SDK through
 * Feedback.register, uploads, and settles the call's Promise from the listener.
 */
package com.ixvivex.react.modules.feedback;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.annotation.Nonnull;

public class RCTFeedbackManager extends ReactContextBaseJavaModule {

    public RCTFeedbackManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "FeedbackManager";
    }

    @ReactMethod
    void rct_commitWithContent(String content,String username,String contact,String ext,final Promise promise) {
        // The SDK is set up again on every call, so the upload never depends on an earlier
        // initialisation.
        Feedback.register(getReactApplicationContext());
        Feedback.commitWithContent(content, username, contact, ext, new FeedbackListener() {
            @Override
            public void onSuccess() {
                promise.resolve(true);
            }

            @Override
            public void onFailure() {
                // Failure carries no details from the listener, so every rejection uses code "1"
                // and this fixed message.
                promise.reject("1","feedback failure");
            }
        });
    }
}
