/*
 * Replaces one compound drawable of a TextView and keeps the rest.
 */
package id.vellatec.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class ViewUtils {
    /**
     * Sets or, with null, removes the drawable right of the text, keeping the other three.
     */
    public static void setTextViewRightDrawable(TextView textView, Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // intrinsic width and height first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }
}
