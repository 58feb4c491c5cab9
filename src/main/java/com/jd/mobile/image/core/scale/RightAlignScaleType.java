/*
 * Draws the image scaled uniformly by scaleY, which Fresco computes as parent height over child
 * height, so it fills the height exactly. It keeps the top edge and puts the image's right edge on
 * the parent's right.
 */
package com.jd.mobile.image.core.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class RightAlignScaleType extends ScalingUtils.AbstractScaleType {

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
        // Example: parent left 0 and width 400, childWidth 100 and scaleY 2 give 0 + (400 - 200) =
        // 200. The image spans x 200 to 400.
        final float width = parentBounds.left + (parentBounds.width() - childWidth*scaleY);
        final float height = parentBounds.top;

        matrix.setScale(scaleY, scaleY);
        float dx = (int) (width + 0.5f);
        float dy = (int) (height + 0.5f);
        matrix.postTranslate(dx, dy);
    }
}
