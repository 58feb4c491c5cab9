/*
 * Holds the process-wide Application and a debug flag persisted with MMKV. init must run before
 * getApp, which throws NullPointerException while no Application is stored. A later init with a
 * different Application replaces it, and a null argument is logged and ignored.
 */
package id.vellatec.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import com.tencent.mmkv.MMKV;

public class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application sApp;

    public static void init(final Application app) {
        if (app == null) {
            Log.e("Utils", "app is null.");
            return;
        }
        if (sApp == null) {
            sApp = app;
        } else if (sApp.equals(app)) {
            return;
        } else {
            sApp = app;
        }
    }

    /**
     * 获取application
     */
    public static Application getApp() {
        if (sApp != null) {
            return sApp;
        }
        Application app = null;
        if (app == null) {
            throw new NullPointerException("reflect failed.");
        }
        return sApp;
    }

    /**
     * 保存是否是debug模式
     * @param isDebug
     */
    public static void saveIsDebug(boolean isDebug) {
        MMKV.defaultMMKV().encode("live_broadcaster_is_debug", isDebug);
    }

    public static boolean isDebug() {
        // Defaults to true when saveIsDebug was never called.
        return MMKV.defaultMMKV().decodeBool("live_broadcaster_is_debug", true);
    }
}
