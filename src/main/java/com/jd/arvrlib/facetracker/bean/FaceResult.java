/*
 * faceInfos starts as an empty array, so loops need no null check; byteFaceInfo starts null.
 */
package com.jd.arvrlib.facetracker.bean;

/**
 * Landmarks of the faces found in one frame: per face, x/y pairs of its key points; byteFaceInfo keeps the
 * detector's raw result.
 */
public class FaceResult {
    public float[][] faceInfos = new float[0][];
    public byte[] byteFaceInfo;
}
