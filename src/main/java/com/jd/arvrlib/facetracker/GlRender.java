/*
 * Reads pixels out of a texture by attaching it to one private framebuffer and calling
 * glReadPixels. init records the frame size, allocates a reusable direct buffer of width*height*4
 * bytes and creates the framebuffer; init has to come before any read. After that, the whole frame
 * is read into the shared buffer, or a clipped rectangle is read into a new array. destroy deletes
 * the framebuffer.
 */
package com.jd.arvrlib.facetracker;

import android.graphics.Rect;
import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Reads a frame texture back as RGBA pixels for the face detector, either whole or one face rectangle. Needs the
 * GL context of the frame.
 */
class GlRender {
    private final int[] framebuffer = {0};
    private int width;
    private int height;
    private ByteBuffer pixels;

    void init(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = ByteBuffer.allocateDirect(width * height * 4);
        GLES20.glGenFramebuffers(1, framebuffer, 0);
    }

    /**
     * The texture must be width x height; the detector is told the angle separately.
     */
    ByteBuffer getResizeOutputTextureBuffer(int textureId, int angle) {
        // Returns the shared buffer, whose contents the next call overwrites; copy it before
        // keeping it.
        read(textureId, 0, 0, width, height, pixels);
        return pixels;
    }

    byte[] getRectOutputTextureBuffer(int textureId, Rect rect, int angle) {
        // Copied because intersect clips in place and the caller's rect must stay as given.
        // Example: (600,400,700,500) in a 640x480 frame clips to (600,400,640,480), a 40x80 area
        // read into 12800 bytes; a rect entirely outside the frame gives an empty array.
        Rect r = new Rect(rect);
        if (!r.intersect(0, 0, width, height)) {
            return new byte[0];
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(r.width() * r.height() * 4);
        read(textureId, r.left, r.top, r.width(), r.height(), buffer);
        byte[] bytes = new byte[buffer.capacity()];
        buffer.get(bytes);
        return bytes;
    }

    private void read(int textureId, int x, int y, int w, int h, ByteBuffer out) {
        // clear resets the position so glReadPixels fills the buffer from the start, and rewind
        // afterwards lets the caller read from byte 0.
        out.clear();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, out);
        // Binding 0 returns drawing to the default framebuffer, so later rendering does not go
        // into the texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        out.rewind();
    }

    void destroy() {
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        // Zeroed so the field no longer names a deleted object.
        framebuffer[0] = 0;
    }
}
