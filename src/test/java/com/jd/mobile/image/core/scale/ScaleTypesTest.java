/*
 * Checks four custom ScaleTypes by building each one's transform for a 200x200 parent, then
 * mapping the child's top-left and bottom-right corners through the resulting matrix. Each
 * expected corner pair shows how far the image was scaled and which edges it was pinned to.
 */
package com.jd.mobile.image.core.scale;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleTypesTest {
    /** Where the child's top-left and bottom-right corners land in a 200x200 parent. */
    private static float[] corners(ScalingUtils.ScaleType type, int width, int height) {
        Matrix matrix = new Matrix();
        // The focus point 0.5, 0.5 is passed the same way for every type.
        type.getTransform(matrix, new Rect(0, 0, 200, 200), width, height, 0.5f, 0.5f);
        float[] points = {0, 0, width, height};
        matrix.mapPoints(points);
        return points;
    }

    @Test
    public void eachTypeScalesAndPinsTheImageToItsEdges() {
        // Worked: a 50x40 child is scaled by 4 to fill the width, giving 200x160, and pinned to
        // the bottom, so its top lands at 200 - 160 = 40.
        assertArrayEquals(new float[]{0, 40, 200, 200}, corners(new BottomAlignScaleType(), 50, 40), 0.01f);
        // Worked: a 50x100 child is scaled by 2 to fill the height, giving 100x200, and pinned
        // right, so its left edge sits at 200 - 100 = 100.
        assertArrayEquals(new float[]{100, 0, 200, 200}, corners(new RightAlignScaleType(), 50, 100), 0.01f);
        // The same 50x100 child at scale 2 stays at the top-left corner, ending at 100, 200.
        assertArrayEquals(new float[]{0, 0, 100, 200}, corners(new TopLeftScaleType(), 50, 100), 0.01f);
        // The 50x40 child is scaled by 4 to the full width and kept at the top, ending at 200,
        // 160.
        assertArrayEquals(new float[]{0, 0, 200, 160}, corners(new TopLeftWidthScaleType(), 50, 40), 0.01f);
    }
}
