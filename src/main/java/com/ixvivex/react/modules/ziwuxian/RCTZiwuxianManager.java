/*
 * Bridges React Native analytics calls to JDMaUtils under the module name ZiwuxianManager. Each
 * method turns the JavaScript map into a HashMap with toHashMap and forwards it, along with the
 * application context, to the page view, click or exposure sender.
 */
package com.ixvivex.react.modules.ziwuxian;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import javax.annotation.Nonnull;

public class RCTZiwuxianManager extends ReactContextBaseJavaModule {

    public RCTZiwuxianManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return "ZiwuxianManager";
    }

    @ReactMethod
    void rct_pvWithPageName(String pageName, ReadableMap data, Promise promise) {
        // The page id is sent as null. data must not be null, because toHashMap is called on it
        // here and the resulting map's toString and get are used downstream.
        JDMaUtils.sendPagePv(getReactApplicationContext(), pageName, data.toHashMap(), null);
    }

    @ReactMethod
    void rct_clickWithEventID(String clstag, String eid, String pageName, ReadableMap data, Promise promise) {
        JDMaUtils.sendClickData(getReactApplicationContext(), clstag, eid, pageName, data.toHashMap());
    }

    @ReactMethod
    void rct_newClickWithEventID(String eid, String ela, String pageName, ReadableMap data, Promise promise) {
        // Uses the same click path as rct_clickWithEventID, with ela in the clstag slot, so the
        // event id string becomes {clstag=ela, eventid=eid} with the pairs in either order.
        JDMaUtils.sendClickData(getReactApplicationContext(), ela, eid, pageName, data.toHashMap());
    }

    @ReactMethod
    void rct_exposureWithID(String eid, String eventId, String level, ReadableMap data, Promise promise) {
        // Arguments are passed by position, so eid goes in as the event id, eventId as the page
        // parameter and level as the page name.
        JDMaUtils.sendExposureData(getReactApplicationContext(), eid, eventId, level, data.toHashMap());
    }
}
