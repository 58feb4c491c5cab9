/*
 * Holds one lazily created BitmapUtils for the whole process.
 */
package com.jd.mrd.network_common.xutils;

import android.content.Context;

public class BitmapHelp {
    private static BitmapUtils bitmapUtils;

    /**
     * The one BitmapUtils of the app.
     */
    public static synchronized BitmapUtils getBitmapUtils(Context appContext) {
        // Synchronized, so concurrent first calls create only one instance. The Context passed on
        // later calls is ignored.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(appContext);
        }
        return bitmapUtils;
    }
}
