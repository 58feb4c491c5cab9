/*
 * Holds one framebuffer and one shader program created by init, plus vertex and texture-coordinate
 * buffers that calculateVertexBuffer and adjustTextureBuffer replace. Each frame, preProcess draws
 * the OES texture as a quad with those buffers into the framebuffer. init, destroy and preProcess
 * must all run with the same GL context current. init can be called again to resize, because it
 * destroys first.
 */
package com.jd.livecast.filter.utils;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.jd.jdrtc.GLTools;

import java.nio.FloatBuffer;

/**
 * Copies the camera's OES texture into a 2D texture of the viewport size, turned and flipped as set, so that the
 * filters can sample it. Needs the GL context of the frames.
 */
public class OpenGLRender {
    /**
     * Positions pass through unchanged, since the quad is already in clip space.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}";
    /**
     * The external-image extension is required to sample the camera's OES texture.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    /** Texture corners for the strip (bottom-left, bottom-right, top-left, top-right), per quarter turn. */
    private static final float[][] ROTATIONS = {
            {0, 0, 1, 0, 0, 1, 1, 1},
            {1, 0, 1, 1, 0, 0, 0, 1},
            {1, 1, 0, 1, 1, 0, 0, 0},
            {0, 1, 0, 0, 1, 1, 1, 0},
    };

    /**
     * Null before init and after destroy, in which case preProcess returns its input.
     */
    private FrameBuffer frameBuffer;
    private int program;
    private int width;
    private int height;
    /**
     * Full-viewport quad, with corners in the same strip order as ROTATIONS.
     */
    private FloatBuffer vertexBuffer = GLTools.floatToBuffer(new float[] {-1, -1, 1, -1, -1, 1, 1, 1});
    /**
     * Starts unrotated and unflipped.
     */
    private FloatBuffer textureBuffer = GLTools.floatToBuffer(ROTATIONS[0]);

    public OpenGLRender(Context context) {
    }

    public void init(int width, int height) {
        // Frees any earlier framebuffer and program, so calling init again doesn't leak them.
        destroy();
        this.width = width;
        this.height = height;
        frameBuffer = new FrameBuffer(width, height);
        program = GLTools.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    public int getViewPortWidth() {
        return width;
    }

    public int getViewPortHeight() {
        return height;
    }

    public void adjustTextureBuffer(int rotation, boolean flipHorizontal, boolean flipVertical) {
        // Normalises the angle, e.g. -90 gives ((-90 % 360) + 360) % 360 = 270, which is index 3.
        // Other angles round down to the quarter turn below. The clone keeps the shared table
        // unchanged by the flips.
        float[] coords = ROTATIONS[((rotation % 360 + 360) % 360) / 90].clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                // Mirroring maps a coordinate c to 1 - c, e.g. 0.25 to 0.75.
                coords[i] = 1 - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1 - coords[i + 1];
            }
        }
        textureBuffer = GLTools.floatToBuffer(coords);
    }

    /**
     * Scales the image to cover the display, cropping what overflows.
     */
    public void calculateVertexBuffer(int displayWidth, int displayHeight, int imageWidth, int imageHeight) {
        // E.g. a 720x1280 display and a 480x640 image give ratios 1.5 and 2, so the scale is 2.
        // Then x = 960/720 ≈ 1.333 and y = 1, and the parts beyond ±1 are clipped.
        float scale = Math.max((float) displayWidth / imageWidth, (float) displayHeight / imageHeight);
        float x = imageWidth * scale / displayWidth;
        float y = imageHeight * scale / displayHeight;
        vertexBuffer = GLTools.floatToBuffer(new float[] {-x, -y, x, -y, -x, y, x, y});
    }

    /**
     * Returns the 2D texture holding the frame, or the OES texture itself before init.
     */
    public int preProcess(int oesTextureId) {
        if (frameBuffer == null) {
            return oesTextureId;
        }
        frameBuffer.bind();
        // The viewport must match the framebuffer's size, not the screen's, or the copy would be
        // cropped or stretched.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        // The OES texture goes on unit 0, and the sampler uniform is pointed at that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        // Four vertices drawn as a triangle strip cover the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Leaves no attribute array enabled and no OES texture or framebuffer bound, so the next
        // pass draws to the default framebuffer.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frameBuffer.getTexture();
    }

    public void destroy() {
        if (frameBuffer != null) {
            frameBuffer.destroy();
            frameBuffer = null;
        }
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        // A zero size marks the render as uninitialised for the viewport getters.
        width = 0;
        height = 0;
    }
}
