/*
 * Draws the image scaled uniformly by scaleY, which fits the parent's height, anchored at the
 * parent's top-left corner. The width is left to overflow on the right or to fall short of it.
 */
package com.jd.mobile.image.core.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class TopLeftScaleType extends ScalingUtils.AbstractScaleType {

    @Override
    public void getTransformImpl(
            Matrix matrix,
            Rect parentBounds,
            int childWidth,
            int childHeight,
            float focusX,
            float focusY,
            float scaleX,
            float scaleY) {

        final float width = parentBounds.left;
        final float height = parentBounds.top;

        matrix.setScale(scaleY, scaleY);
        // Offsets are rounded by adding 0.5 and truncating to int, so the image starts on a whole
        // pixel.
        float dx = (int) (width + 0.5f);
        float dy = (int) (height + 0.5f);
        matrix.postTranslate(dx, dy);
    }
}
