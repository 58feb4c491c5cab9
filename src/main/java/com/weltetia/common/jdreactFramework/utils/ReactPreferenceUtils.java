/*
 * Reads and writes strings in the private "jdreact" SharedPreferences file of the application
 * context.
 */
package com.weltetia.common.jdreactFramework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltetia.common.jdreactFramework.JDReactHelper;

/**
 * The framework's own preferences.
 */
public class ReactPreferenceUtils {

    private static SharedPreferences preferences() {
        return JDReactHelper.newInstance().getApplicationContext().getSharedPreferences("jdreact", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A key that was never stored gives null.
        return preferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply writes to disk asynchronously, but a getString right after it already sees the new
        // value in memory.
        preferences().edit().putString(key, value).apply();
    }
}
