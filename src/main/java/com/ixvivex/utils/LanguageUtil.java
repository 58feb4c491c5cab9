/*
 * Reads the language the React Native side saved in shared preferences and lets native code
 * subscribe to changes of that one key. Each registration wraps the caller's listener in a
 * preference listener held in a static list, so registrations last for the life of the process.
 */
package com.ixvivex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's language as the React Native side stores it ("react-native" preferences,
 * "localization_language"; "en" until set), and listeners told when it changes there.
 */
public class LanguageUtil {
    private static final String SP_NAME = "react-native";
    private static final String KEY = "localization_language";
    // The preferences hold their listeners weakly: these keep them alive.
    private static final List<SharedPreferences.OnSharedPreferenceChangeListener> LISTENERS = new ArrayList<>();

    public static String getCurrentLanguage() {
        return SPUtils.getInstance(SP_NAME).getString(KEY, "en");
    }

    public static void regiestLanguageChangeListener(final LanguageChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener onChange = (sp, key) -> {
            // The preference listener fires for any key in this file, so other keys are filtered
            // out; the new value is read back through SPUtils.
            if (KEY.equals(key)) {
                listener.onLanguageChange(getCurrentLanguage());
            }
        };
        // Each call adds a new entry, so registering the same listener twice makes it fire twice.
        LISTENERS.add(onChange);
        Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(onChange);
    }

    public interface LanguageChangeListener {
        void onLanguageChange(String language);
    }
}
