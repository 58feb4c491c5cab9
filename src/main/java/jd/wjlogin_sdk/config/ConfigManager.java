/*
 * A singleton that reads two settings from a private preferences file each time they are asked
 * for. It uses the context stored in AppEnv, so a WJLoginHelper must have been created first, or
 * AppEnv.context is null.
 */
package jd.wjlogin_sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;

import jd.wjlogin_sdk.common.AppEnv;

/**
 * The SDK's settings, kept in the app's preferences: whether a request may also go to the
 * alternate login server, and the packages of the apps that share the login.
 */
public final class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppEnv.context.getSharedPreferences("wjlogin_config", Context.MODE_PRIVATE);
    }

    public boolean isAlternateLoginEnabled() {
        // Off unless the setting has been stored as true.
        return preferences().getBoolean("alternate_login", false);
    }

    public String[] getPackageNames() {
        // An unset list gives an empty array. The stored set has no defined order, so neither does
        // the array.
        return preferences().getStringSet("package_names", Collections.emptySet()).toArray(new String[0]);
    }
}
