/*
 * Draws the image scaled uniformly by scaleX, which Fresco computes as parent width over child
 * width, so it fills the width exactly. It keeps the left edge and puts the image's bottom on the
 * parent's bottom.
 */
package com.jd.mobile.image.core.scale;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public class BottomAlignScaleType extends ScalingUtils.AbstractScaleType {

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
        // Example: parent top 0 and height 300, childHeight 100 and scaleX 2 give 0 + (300 - 200)
        // = 100. The image then spans y 100 to 300.
        final float height = parentBounds.top + (parentBounds.height() - childHeight*scaleX);

        matrix.setScale(scaleX, scaleX);
        float dx = (int) (width + 0.5f);
        float dy = (int) (height + 0.5f);
        matrix.postTranslate(dx, dy);
    }
}
