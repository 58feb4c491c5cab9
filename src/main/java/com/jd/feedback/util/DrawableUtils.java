/*
 * Builds rectangle drawables with a white fill, rounded corners and a thin colored outline. The
 * color comes either as an int or as a string that is parsed first.
 */
package com.jd.feedback.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;

public class DrawableUtils {

    private static String TAG = DrawableUtils.class.getSimpleName();

    /**
     * The stroke is half a dp converted to pixels; radius goes to setCornerRadius as given, in
     * pixels.
     */
    public static GradientDrawable createBorderDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        int white = Color.parseColor("#ffffffff");
        drawable.setColor(white);
        drawable.setStroke(DimenUtils.dpToPx(0.5f), color);
        return drawable;
    }

    /**
     * Returns null, after logging, for any string Color.parseColor rejects, so callers get no
     * drawable in that case.
     */
    public static GradientDrawable createBorderDrawableFromColor(String colorString, float radius) {
        try {
            Color.parseColor(colorString);
            int color = Color.parseColor(colorString);
            return createBorderDrawable(color, radius);
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "Illegal color: " + colorString);
        }
        return null;
    }

}
