// Stand-in for the native JFace face-tracking engine (com.jd.aibdp.jface.JFace, a JNI library that can't load
// here). A plain engine: it initialises for a frame size, finds a face in an NV21 frame as the bounding box of its
// skin-toned pixels (five key points: eyes, nose tip, mouth corners), up to the maximum face number it was told; it
// finds no hands, and segments green screen by chroma. It keeps what it was told (maximum faces, hand detection
// flag and interval, the faces of the last frame) and tells each setting, and each change in the faces found, through
// StandIns.heard("engine", ...). Results use the little-endian layout com.jd.arvrlib.facetracker.utils.ResultParser
// reads.
package com.jd.aibdp.jface;

import com.jd.arvrlib.facetracker.bean.FaceBox;
import com.jd.arvrlib.facetracker.bean.FaceRect;
import com.jd.arvrlib.facetracker.bean.FaceResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import standin.StandIns;

public class JFace {
    private static boolean initialized;
    public static int maxFaceNum = 1;
    public static int detectHandFlag;
    public static int detectHandInterval;
    /** Faces found in the last frame, and the box of the first (x, y, width, height in the frame). */
    public static int lastFaces = -1;
    public static int[] lastBox;

    public static int initializationNative(Object owner, int modelType, int width, int height) {
        initialized = width > 0 && height > 0;
        maxFaceNum = 1;
        lastFaces = -1;
        StandIns.heard("engine", "face initialization", width + "x" + height + (initialized ? " -> 1" : " -> -1"));
        return initialized ? 1 : -1;
    }

    public static void destroyFace() {
        initialized = false;
        lastFaces = -1;
    }

    public static int detect(ByteBuffer rgba, FaceBox faceBox, int angle) {
        faceBox.faceRects = new FaceRect[0];
        return initialized ? 1 : -1;
    }

    public static int landmark(byte[][] faces, FaceResult result, int angle) {
        result.faceInfos = new float[0][];
        return initialized ? 1 : -1;
    }

    /**
     * The faces in an NV21 frame of width x height: a face where at least 1% of the pixels (sampled every 4th) are
     * skin-toned (Y 80..230, U 77..127, V 133..173). A size the buffer does not hold finds nothing.
     */
    public static byte[] detectBuffer(byte[] nv21, int width, int height, int rotation, int flip) {
        int minX = width, minY = height, maxX = -1, maxY = -1, skin = 0, samples = 0;
        if (initialized && width > 0 && height > 0 && nv21 != null && nv21.length >= width * height * 3 / 2) {
            for (int y = 0; y < height; y += 4) {
                for (int x = 0; x < width; x += 4, samples++) {
                    int luma = nv21[y * width + x] & 0xff;
                    int uv = width * height + (y / 2) * width + (x & ~1);
                    int v = nv21[uv] & 0xff, u = nv21[uv + 1] & 0xff;
                    if (luma >= 80 && luma <= 230 && u >= 77 && u <= 127 && v >= 133 && v <= 173) {
                        skin++;
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
        }
        int faces = samples > 0 && skin * 100 >= samples && maxFaceNum > 0 ? 1 : 0;
        ByteBuffer result = ByteBuffer.allocate(4 + faces * (4 + 5 * 8)).order(ByteOrder.LITTLE_ENDIAN).putInt(faces);
        int[] box = faces == 0 ? null : new int[]{minX, minY, maxX - minX + 1, maxY - minY + 1};
        if (box != null) {
            float[][] points = {{0.3f, 0.35f}, {0.7f, 0.35f}, {0.5f, 0.55f}, {0.35f, 0.75f}, {0.65f, 0.75f}};
            result.putInt(points.length);
            for (float[] p : points) {
                result.putFloat(box[0] + p[0] * box[2]).putFloat(box[1] + p[1] * box[3]);
            }
        }
        if (faces != lastFaces || !java.util.Arrays.equals(box, lastBox)) {
            StandIns.heard("engine", "face detectBuffer", width + "x" + height + " rotation " + rotation + " -> " + faces
                    + " face(s)" + (box == null ? "" : " at " + java.util.Arrays.toString(box)));
        }
        lastFaces = faces;
        lastBox = box;
        return result.array();
    }

    /** No hands: a zero hand count. */
    public static byte[] detectHand(byte[] nv21, int width, int height, int rotation, int flip) {
        return new byte[4];
    }

    /**
     * One mask byte per NV21 chroma sample (half width, half height): 0 where both U and V lie below neutral by more
     * than the threshold that the similarity (0..1) lowers, 255 elsewhere.
     */
    public static byte[] greenSegment(float similarity, byte[] nv21, int width, int height, int flip) {
        int threshold = Math.round(48 * (1 - similarity)) + 8;
        byte[] mask = new byte[(width / 2) * (height / 2)];
        int uv = width * height;
        for (int i = 0; i < mask.length; i++) {
            int v = nv21[uv + 2 * i] & 0xff;
            int u = nv21[uv + 2 * i + 1] & 0xff;
            mask[i] = (byte) (u < 128 - threshold && v < 128 - threshold ? 0 : 255);
        }
        return mask;
    }

    public static void setMaxFaceNum(int number) {
        maxFaceNum = number;
        StandIns.heard("engine", "face setMaxFaceNum", String.valueOf(number));
    }

    public static int setDetectHandInterval(int interval) {
        detectHandInterval = interval;
        StandIns.heard("engine", "face setDetectHandInterval", String.valueOf(interval));
        return 0;
    }

    public static int setDetectHandFlag(int flag) {
        detectHandFlag = flag;
        StandIns.heard("engine", "face setDetectHandFlag", String.valueOf(flag));
        return 0;
    }
}
