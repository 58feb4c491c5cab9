/*
 * Exposes push notifications to JavaScript as the PushManager module. The constructor registers
 * the module for activity events, and initialize hands the React context to the shared
 * JDPushEventEmitter; JavaScript subscribes and unsubscribes through the two events methods. A
 * notification that launched the app is read from the current activity's intent by
 * getInitialNotification. One that reaches an activity that is already running arrives in
 * onNewIntent and is sent as an event. In both paths an intent counts as a push only when its
 * extras hold a msgId.
 */
package com.ixvivex.react.modules.push;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RCTPushManager extends ReactContextBaseJavaModule implements ActivityEventListener {

    private static final String EVENT_MESSAGE_KEY = "EVENT_MESSAGE";
    private static final String TAG = "RCTPushManager";
    private static final String MODULE_NAME = "PushManager";

    public RCTPushManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public void initialize() {
        super.initialize();
        // The emitter drops every event until a context is attached here.
        JDPushEventEmitter.getSharedInstance().attachReactContext(getReactApplicationContext());
    }

    @ReactMethod
    public void eventsAddListener(String event) {
        JDPushEventEmitter.getSharedInstance().addListener(event);
    }

    @ReactMethod
    public void eventsRemoveListener(String event, Boolean all) {
        JDPushEventEmitter.getSharedInstance().removeListener(event, all);
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();

        // JavaScript reads EVENT_MESSAGE to learn the event name that onNewIntent emits under.
        constants.put(EVENT_MESSAGE_KEY, JDPushSerializer.EVENT_MESSAGE_RECEIVED);

        return constants;
    }

    @ReactMethod
    public void getInitialNotification(Promise promise) {
        Activity currentActivity = getCurrentActivity();
        // If no activity is attached, the method logs a warning and resolves with null rather than
        // rejecting.
        if (currentActivity != null) {
            Intent intent = currentActivity.getIntent();
            if (intent != null && intent.getExtras() != null) {
                JDPushMessage jdPushMessage = new JDPushMessage(intent.getExtras());
                // Only msgId decides the match, but the resolved map carries just landPageUrl, so
                // it can be empty.
                if (jdPushMessage.getMsgId() != null) {
                    WritableMap jdPush = JDPushSerializer.jdPushMessageToWritableMap(jdPushMessage);
                    promise.resolve(jdPush);
                    return;
                }
            }
        } else {
            Log.w(TAG, "Attempt to call getInitialNotification failed. The current activity is not ready, try calling the method later in the React lifecycle.");
        }
        promise.resolve(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
        JDPushMessage jdPushMessage = new JDPushMessage(intent.getExtras());
        if (jdPushMessage.getMsgId() != null) {
            // The event reaches JavaScript only if a listener for its name exists when the posted
            // task runs on the main thread.
            JDPushEventEmitter.getSharedInstance().sendEvent(JDPushSerializer.messageToEvent(jdPushMessage));
        }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Nonnull
    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
