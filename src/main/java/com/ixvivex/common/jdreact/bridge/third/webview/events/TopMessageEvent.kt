/*
 * Wraps a WritableMap payload as a React Native UI event named "topMessage" for one view id.
 * Dispatch hands the view tag, the name and the payload to the RCTEventEmitter, and coalescing is
 * off, so no message replaces an earlier one.
 */
package com.ixvivex.common.jdreact.bridge.third.webview.events

import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.RCTEventEmitter

class TopMessageEvent(viewId: Int, private val mEventData: WritableMap) : Event<TopMessageEvent>(viewId) {

    companion object {
        const val EVENT_NAME = "topMessage"
    }

    override fun getEventName(): String {
        return EVENT_NAME
    }

    override fun canCoalesce(): Boolean {
        return false
    }

    override fun getCoalescingKey(): Short {
        return 0
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        rctEventEmitter.receiveEvent(viewTag, eventName, mEventData)
    }
}
