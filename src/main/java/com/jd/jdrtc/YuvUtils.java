/*
 * Mirrors NV21 frames by running one plane routine twice: over the full-size luma plane with
 * one-byte samples, then over the chroma plane after it with half width, half height and two-byte
 * VU samples.
 */
package com.jd.jdrtc;

/**
 * NV21 helpers.
 */
public class YuvUtils {
    /**
     * Writes the mirror image of an NV21 frame into dst. The mirror is taken as seen on screen: a frame shown
     * rotated by 90 or 270 degrees is flipped top to bottom in buffer space, otherwise left to right. The
     * interleaved VU pairs move as pairs.
     */
    public static void Nv21Mirror(byte[] src, byte[] dst, int width, int height, int rotation) {
        // Negative rotations also count: -90 % 180 is -90, so rows flip.
        boolean flipRows = rotation % 180 != 0;
        mirrorPlane(src, dst, 0, width, height, 1, flipRows);
        mirrorPlane(src, dst, width * height, width / 2, height / 2, 2, flipRows);
    }

    /**
     * dst must be a different array from src, since rows are read after earlier writes; both must
     * hold offset plus rows * columns * bytesPerSample bytes.
     */
    private static void mirrorPlane(byte[] src, byte[] dst, int offset, int columns, int rows, int bytesPerSample,
                                    boolean flipRows) {
        int rowBytes = columns * bytesPerSample;
        for (int row = 0; row < rows; row++) {
            int from = offset + row * rowBytes;
            if (flipRows) {
                System.arraycopy(src, from, dst, offset + (rows - 1 - row) * rowBytes, rowBytes);
                continue;
            }
            // Example for a 4x2 frame: luma byte at column 0 goes to column 3; the VU pair at
            // bytes 8-9 goes to 10-11.
            for (int col = 0; col < columns; col++) {
                int to = from + (columns - 1 - col) * bytesPerSample;
                System.arraycopy(src, from + col * bytesPerSample, dst, to, bytesPerSample);
            }
        }
    }
}
