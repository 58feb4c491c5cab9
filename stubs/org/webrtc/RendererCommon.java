// Stand-in for the WebRTC fork's org.webrtc.RendererCommon: drawer interface, scaling types and the 4x4
// texture-matrix helpers (column-major, as android.opengl.Matrix).
package org.webrtc;

import android.opengl.Matrix;

public class RendererCommon {
    public interface GlDrawer {
        void drawOes(int oesTextureId, float[] texMatrix, int frameWidth, int frameHeight,
                     int viewportX, int viewportY, int viewportWidth, int viewportHeight);

        void drawRgb(int textureId, float[] texMatrix, int frameWidth, int frameHeight,
                     int viewportX, int viewportY, int viewportWidth, int viewportHeight);

        void drawYuv(int[] yuvTextures, float[] texMatrix, int frameWidth, int frameHeight,
                     int viewportX, int viewportY, int viewportWidth, int viewportHeight);

        void release();
    }

    /**
     * SCALE_ASPECT_BALANCED is missing here, though WebRTC's RendererCommon has it as a third
     * scaling type.
     */
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL }

    public static float[] identityMatrix() {
        return new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    }

    public static float[] verticalFlipMatrix() {
        return new float[] {1, 0, 0, 0, 0, -1, 0, 0, 0, 0, 1, 0, 0, 1, 0, 1};
    }

    public static float[] horizontalFlipMatrix() {
        return new float[] {-1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 0, 0, 1};
    }

    public static float[] multiplyMatrices(float[] a, float[] b) {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, a, 0, b, 0);
        return result;
    }

    /** Rotates texture coordinates about the texture centre (0.5, 0.5). */
    public static float[] rotateTextureMatrix(float[] textureMatrix, float degrees) {
        float[] rotation = new float[16];
        Matrix.setIdentityM(rotation, 0);
        Matrix.translateM(rotation, 0, 0.5f, 0.5f, 0);
        Matrix.rotateM(rotation, 0, degrees, 0, 0, 1);
        Matrix.translateM(rotation, 0, -0.5f, -0.5f, 0);
        return multiplyMatrices(textureMatrix, rotation);
    }
}
