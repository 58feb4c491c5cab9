/*
 * Pairs one GL framebuffer with its texture, both made at the given size in the constructor and
 * released together by destroy, with -1 marking a handle as gone.
 */
package com.jd.livecast.filter.utils;

import android.opengl.GLES20;

import com.jd.libareffects.Utils.GLTools;

class FrameBuffer {
    private int mFrameBuffer = -1;
    private int mTexture = -1;

    public FrameBuffer(int w, int h) {
        mTexture = GLTools.generateTexture();
        mFrameBuffer = GLTools.generateFramebuffer(mTexture, w, h);
    }

    public void bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
    }

    public int getTexture() {
        return mTexture;
    }

    /**
     * Resetting each handle to -1 makes a repeated call delete nothing; the GLES20 calls act on
     * the GL context current on this thread.
     */
    public void destroy() {
        if (mTexture != -1) {
            int[] textures = new int[1];
            textures[0] = mTexture;
            GLES20.glDeleteTextures(1, textures, 0);
            mTexture = -1;
        }
        if (mFrameBuffer != -1) {
            int[] framebuffer = new int[1];
            framebuffer[0] = mFrameBuffer;
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            mFrameBuffer = -1;
        }
    }
}
