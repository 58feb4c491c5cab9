/*
 * Reports the current display size in pixels.
 */
package com.jd.mrd.network_common.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

public class BitmapCommonUtils {

    public static Size getScreenSize(Context context) {
        // Both values come from the current display metrics, so they swap when the orientation
        // changes.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
