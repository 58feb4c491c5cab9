/*
 * Forwards debug messages unchanged to Android's Log.d under the given tag.
 */
package com.weltetia.common.jdreactFramework.utils;

import android.util.Log;

/**
 * The framework's log.
 */
public class JLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
