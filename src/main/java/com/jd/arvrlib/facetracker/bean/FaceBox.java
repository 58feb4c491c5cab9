/*
 * Plain holder; faceRects stays null until it is set.
 */
package com.jd.arvrlib.facetracker.bean;

/**
 * The face rectangles the detector found.
 */
public class FaceBox {
    public FaceRect[] faceRects;
}
