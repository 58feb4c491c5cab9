/*
 * Holds edge coordinates; toRect makes a new Rect on each call, so changing that Rect leaves this
 * box unchanged.
 */
package com.jd.arvrlib.facetracker.bean;

import android.graphics.Rect;

/**
 * A detected face's box in pixels.
 */
public class FaceRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect toRect() {
        return new Rect(left, top, right, bottom);
    }
}
