/*
 * Decodes raw detector output into result beans. getFaceTrace and getHandResult walk a
 * little-endian ByteBuffer of a count followed by per-item data, and getGreenSegInfo copies a
 * width×height mask. Each call builds a fresh result and keeps no state between calls.
 */
package com.jd.arvrlib.facetracker.utils;

import com.jd.arvrlib.facetracker.bean.FaceResult;
import com.jd.arvrlib.facetracker.bean.GreenSegmentInfo;
import com.jd.arvrlib.facetracker.bean.HandResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the detector's results (little-endian). Faces: count, then per face its point count and the x/y floats.
 * Hands: count, then per hand its type. A missing or short buffer reads as nothing found.
 */
public class ResultParser {
    /**
     * Example: ints 2 and 3, then 6 floats, then int 1 and 2 floats, give two faces of lengths 6
     * and 2, each pair being an x then a y.
     */
    public static FaceResult getFaceTrace(byte[] data) {
        FaceResult result = new FaceResult();
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            float[][] faces = new float[buffer.getInt()][];
            for (int i = 0; i < faces.length; i++) {
                // The count is of points, so it is doubled to hold an x and a y float per point.
                faces[i] = new float[buffer.getInt() * 2];
                for (int j = 0; j < faces[i].length; j++) {
                    faces[i][j] = buffer.getFloat();
                }
            }
            // Assigned only after every face is read, so a buffer that runs short leaves faceInfos
            // untouched instead of half-filled.
            result.faceInfos = faces;
        } catch (RuntimeException e) {
            Logger.e(e);
        }
        return result;
    }

    public static HandResult getHandResult(byte[] data) {
        HandResult result = new HandResult();
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            HandResult.HandInfo[] hands = new HandResult.HandInfo[buffer.getInt()];
            for (int i = 0; i < hands.length; i++) {
                hands[i] = new HandResult.HandInfo();
                hands[i].handType = buffer.getInt();
            }
            // As with faces, hands appear only once the whole list has been read.
            result.handInfos = hands;
        } catch (RuntimeException e) {
            Logger.e(e);
        }
        return result;
    }

    /**
     * The mask must hold width x height bytes; otherwise there is no mask.
     */
    public static GreenSegmentInfo getGreenSegInfo(byte[] data, int width, int height) {
        // Example: 640×480 needs at least 307200 bytes; a longer array is accepted and its extra
        // bytes are dropped.
        if (data == null || data.length < width * height) {
            return null;
        }
        GreenSegmentInfo info = new GreenSegmentInfo();
        // The mask is copied into a new array, so the caller may reuse data afterwards.
        info.data = new byte[width * height];
        System.arraycopy(data, 0, info.data, 0, info.data.length);
        return info;
    }
}
