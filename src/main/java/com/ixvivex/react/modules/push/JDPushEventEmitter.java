/*
 * Keeps one shared instance that passes push events to JavaScript, but only for events JavaScript
 * has subscribed to. The push module attaches the React context and relays subscribe and
 * unsubscribe calls, which keep a count for each event name in a map guarded by its own lock.
 * sendEvent posts work to the main thread, and there it emits the event only if that name still
 * has a count.
 */
package com.ixvivex.react.modules.push;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;

public class JDPushEventEmitter {

    private static JDPushEventEmitter sharedInstance = new JDPushEventEmitter();

    public static JDPushEventEmitter getSharedInstance() {
        return sharedInstance;
    }

    private ReactContext reactContext;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each event name to its number of JavaScript subscriptions; a name stays in the map only
     * while its count is at least one.
     */
    private final HashMap<String, Integer> jsListeners = new HashMap<>();
    private int jsListenerCount;

    public void attachReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void addListener(String eventName) {
        synchronized (jsListeners) {
            jsListenerCount++;
            if (!jsListeners.containsKey(eventName)) {
                jsListeners.put(eventName, 1);
            } else {
                int count = jsListeners.get(eventName);
                jsListeners.put(eventName, count + 1);
            }
        }
    }

    public void removeListener(String eventName, Boolean remove) {
        synchronized (jsListeners) {
            if (jsListeners.containsKey(eventName)) {
                int count = jsListeners.get(eventName);
                // With remove false, one subscription is dropped; with remove true, or when the
                // last one goes, the whole entry is removed. For example, a count of 3 with remove
                // true removes the entry and lowers jsListenerCount by 3.
                if ((count > 1) && (!remove)) {
                    jsListeners.put(eventName, count - 1);
                } else {
                    jsListeners.remove(eventName);
                }
                jsListenerCount = jsListenerCount - (remove ? count : 1);
            }
        }
    }

    public void sendEvent(JDPushEvent event) {
        // The listener check runs inside the posted task, so an event sent while nobody is
        // subscribed is dropped rather than queued.
        handler.post(() -> {
            synchronized (jsListeners) {
                if (jsListeners.containsKey(event.getEventName())) emit(event);
            }
        });
    }

    private boolean emit(JDPushEvent event) {
        // An event is emitted only when a context is attached and its JavaScript runtime is
        // active; otherwise it is lost and false is returned, which sendEvent ignores.
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            try {
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(event.getEventName(), event.getEventBody());
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }


}
