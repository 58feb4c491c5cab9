/*
 * Static fields that WJLoginHelper's constructor fills with the application context and app ID.
 * Until then they hold null and 0.
 */
package jd.wjlogin_sdk.common;

import android.content.Context;

/**
 * The app the SDK serves, as WJLoginHelper.createInstance gives it.
 */
public final class AppEnv {

    public static Context context;
    static int appId;

    public static int getAppId() {
        return appId;
    }
}
