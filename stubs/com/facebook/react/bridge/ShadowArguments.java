// Stands in for the native half of React Native (libreactnativejni, built for Android only): under
// Robolectric, Arguments.createMap()/createArray() hand on to the library's own JavaOnlyMap/JavaOnlyArray
// instead of WritableNativeMap/WritableNativeArray.
package com.facebook.react.bridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Arguments.class)
public class ShadowArguments {

    @Implementation
    protected static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    @Implementation
    protected static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
