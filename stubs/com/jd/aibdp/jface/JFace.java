// Stand-in for the native JFace face-tracking engine (com.jd.aibdp.jface.JFace, a JNI library that can't load
// here). A plain engine: it initialises, finds no faces and no hands, and segments green screen by chroma.
// Results use the little-endian layout com.jd.arvrlib.facetracker.utils.ResultParser reads.
package com.jd.aibdp.jface;

import com.jd.arvrlib.facetracker.bean.FaceBox;
import com.jd.arvrlib.facetracker.bean.FaceRect;
import com.jd.arvrlib.facetracker.bean.FaceResult;

import java.nio.ByteBuffer;

public class JFace {
    private static boolean initialized;

    public static int initializationNative(Object owner, int modelType, int width, int height) {
        initialized = width > 0 && height > 0;
        return initialized ? 1 : -1;
    }

    public static void destroyFace() {
        initialized = false;
    }

    public static int detect(ByteBuffer rgba, FaceBox faceBox, int angle) {
        faceBox.faceRects = new FaceRect[0];
        return initialized ? 1 : -1;
    }

    public static int landmark(byte[][] faces, FaceResult result, int angle) {
        result.faceInfos = new float[0][];
        return initialized ? 1 : -1;
    }

    /** No faces: a zero face count. */
    public static byte[] detectBuffer(byte[] nv21, int width, int height, int rotation, int flip) {
        return new byte[4];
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
    }

    public static int setDetectHandInterval(int interval) {
        return 0;
    }

    public static int setDetectHandFlag(int flag) {
        return 0;
    }
}
