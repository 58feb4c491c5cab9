/*
 * One shared accessor over the private "jdpush" preferences. Each call opens the file through the
 * Context passed in, so the accessor keeps no state of its own.
 */
package com.jd.un.push.fcm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's state in the preferences file "jdpush"; a value's type follows the value put, or the
 * default given when reading.
 */
public class PushSPUtil {
    private static final PushSPUtil INSTANCE = new PushSPUtil();

    public static PushSPUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences("jdpush", Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Only Boolean and Long keep their type; anything else, Integer included, is stored as its
        // toString(). A null value goes to putString as null, which removes the key.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply() writes to disk in the background, but the new value can be read at once.
        editor.apply();
    }

    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        try {
            if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            }
            // A String or null default reads a string. A default of any other type, such as
            // Integer, fails this cast and is returned unchanged.
            return sp.getString(key, (String) defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
