/*
 * Holds a fixed event name and a React Native map body; JDPushSerializer builds it and
 * JDPushEventEmitter sends it to JavaScript.
 */
package com.ixvivex.react.modules.push;

import com.facebook.react.bridge.WritableMap;

public class JDPushEvent {
    private String eventName;
    private WritableMap eventBody;

    public JDPushEvent(String eventName, WritableMap eventBody) {
        this.eventName = eventName;
        this.eventBody = eventBody;
    }

    public String getEventName() {
        return eventName;
    }

    public WritableMap getEventBody() {
        return eventBody;
    }
}
