/*
 * Converts dp to pixels with the system density, rounded to nearest: 2 dp at density 2.75 gives
 * 5.5 + 0.5 = 6.
 */
package com.jd.feedback.util;

import android.content.res.Resources;

public class DimenUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

}
