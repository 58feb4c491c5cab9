/*
 * Returns whether Color.parseColor accepts the string, logging and returning false for anything it
 * rejects.
 */
package com.jd.feedback.util;

import android.graphics.Color;
import android.util.Log;

public class ColorUtils {

    public static boolean isValidColor(String color) {
        try {
            Color.parseColor(color);
            return true;
        } catch (Exception e) {
            Log.i("ColorUtil", "Illegal color: " + color);
            return false;
        }
    }

}
