/*
 * Converts one frame of 8-bit YUV data, a full-size Y plane followed by interleaved chroma pairs,
 * into RGB by drawing a textured quad into an offscreen framebuffer; callers fetch the result with
 * getOutTexture. initGL must run on a thread with a current GL context before draw. initGL first
 * calls releaseGL, so calling it again with a new size replaces the GL objects it creates.
 * setRatation and the mirror flag of draw only change the matrix and a uniform, so they can change
 * between frames without reinitialising.
 */
package com.jd.jdrtc;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class YUVGLRender
{

    /**
     * Vertex shader: u_flit is a mix weight, so 0.0 passes the texture coordinate through and 1.0
     * replaces u with 1.0 - u, mirroring the image left to right. The quad position is multiplied
     * by the matrix built in setRatation.
     */
    private final String mVS = "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TexCoordinate;\n" +
            "varying vec2 v_texCoord;\n" +
            "uniform mat4 u_MVPMatrix;" +
            "uniform float u_flit;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    vec2 tempCoord = vec2(1.0 - a_TexCoordinate.x, a_TexCoordinate.y);\n" +
            "    v_texCoord = mix(a_TexCoordinate, tempCoord, u_flit);\n" +
            "    gl_Position = u_MVPMatrix * a_Position;\n" +
            "}";

    /**
     * Fragment shader: Y comes from the red channel of the luminance texture. The chroma texture
     * is luminance-alpha, so .ar puts the second byte of each pair in yuv.y and the first in
     * yuv.z. After 0.5 is subtracted from both, the column-major matrix gives R = Y + 1.400z, G =
     * Y - 0.343y - 0.711z and B = Y + 1.765y.
     */
    private final String mFS = "#ifdef GL_ES\n" +
            "precision highp float;\n" +
            "#endif\n" +
            "varying vec2 v_texCoord;\n" +
            "uniform sampler2D y_texture;\n" +
            "uniform sampler2D uv_texture;\n" +
            "const mat3 yuv2rgb_forHD = mat3(1.0, 1.0, 1.0, 0.0, -0.343, 1.765, 1.400, -0.711, 0.0);\n" +
            "const mat3 yuv2rgb_forSD = mat3(1.0, 1.0, 1.0, 0.0, -0.344, 1.772, 1.402, -0.714, 0.0);\n" +
            "void main() \n" +
            "{ \n" +
            "   vec3 yuv;\n" +
            "   yuv.x = texture2D(y_texture, v_texCoord).r;\n" +
            "   yuv.yz = texture2D(uv_texture, v_texCoord).ar;\n" +
            "   vec3 rgb;\n" +
            "   rgb = yuv2rgb_forHD * (yuv - vec3(0.0, 0.5, 0.5));\n" +
            "   gl_FragColor = vec4(rgb, 1.0);\n" +
            "}";


    /**
     * Rotation matrix uploaded to u_MVPMatrix on every draw; it stays identity until setRatation
     * is called.
     */
    private final float[] mMvpMatrix = new float[16];
    private int mProgram = -1;
    private int mTextureUniform0 = -1;
    private int mTextureUniform1 = -1;
    private int mMatrixUniform = -1;
    private int mPosAttLocation = -1;
    private int mCoordAttLocation = -1;
    /**
     * Texture handles; -1 means not yet created or already deleted, which releaseGL checks before
     * deleting.
     */
    private int mYTexture = -1;
    private int mUVTexture = -1;
    private boolean mInited = false;
    private FrameBuffer mFrameBuffer;
    private int mFlitUniform = -1;


    /**
     * Output size from initGL; it sets the viewport, the framebuffer size and how many bytes draw
     * reads from each frame.
     */
    private int mWidth, mHeight;

    /**
     * Holds the vertex buffer handle, -1 while none exists.
     */
    private final int[] mVbo = new int[1];
    private final FloatBuffer mVboData;
    /**
     * Direct staging buffers sized once in initGL: width*height bytes for Y and half that for
     * chroma, e.g. 640x480 gives 307200 and 153600 bytes.
     */
    ByteBuffer yBuffer;
    ByteBuffer uvBuffer;

    /**
     * Rebuilds the matrix from identity, so successive calls do not accumulate. The angle is in
     * degrees around the z axis and turns the quad within the viewport; 90 swaps the image's
     * horizontal and vertical directions.
     */
    public void setRatation(int imageRotation)
    {
        Matrix.setIdentityM(mMvpMatrix, 0);
        Matrix.rotateM(mMvpMatrix, 0, imageRotation, 0.0f, 0.0f, 1.0f);
    }

    public YUVGLRender()
    {
        // -1 marks that no GL buffer exists, so the releaseGL inside the first initGL skips
        // glDeleteBuffers.
        mVbo[0] = -1;
        // Interleaved quad of 16 bytes per vertex: clip-space corners paired with texture
        // coordinates, ordered so a triangle strip covers the viewport with two triangles.
        float vboData[] = {
                // X, Y, U, V
                -1.0f, -1.0f, 0.0f, 0.0f,
                1.0f, -1.0f, 1.0f, 0.0f,
                -1.0f, 1.0f, 0.0f, 1.0f,
                1.0f, 1.0f, 1.0f, 1.0f,
        };
        mVboData = GLTools.floatToBuffer(vboData);
        Matrix.setIdentityM(mMvpMatrix, 0);
    }

    /**
     * Requires a current GL context on the calling thread.
     */
    public void initGL(int outWid, int outHight)
    {
        // Frees objects from an earlier call, so re-initialising with a new size does not leave
        // the old ones allocated.
        releaseGL();
        mWidth = outWid;
        mHeight = outHight;

        mFrameBuffer = new FrameBuffer(mWidth, mHeight);

        mProgram = GLTools.createProgram(mVS, mFS);
        mTextureUniform0 = GLES20.glGetUniformLocation(mProgram, "y_texture");
        mTextureUniform1 = GLES20.glGetUniformLocation(mProgram, "uv_texture");
        mMatrixUniform = GLES20.glGetUniformLocation(mProgram, "u_MVPMatrix");
        mFlitUniform = GLES20.glGetUniformLocation(mProgram, "u_flit");
        mPosAttLocation = GLES20.glGetAttribLocation(mProgram, "a_Position");
        mCoordAttLocation = GLES20.glGetAttribLocation(mProgram, "a_TexCoordinate");
        GLES20.glGenBuffers(1, mVbo, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbo[0]);
        // 4 vertices x 4 floats x 4 bytes = 64 bytes, the whole of mVboData.
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, 4 * 4 * 4, mVboData, GLES20.GL_STATIC_DRAW);
        mYTexture = GLTools.generateTexture();
        mUVTexture = GLTools.generateTexture();
        mInited = true;
        yBuffer = ByteBuffer.allocateDirect(mWidth * mHeight);
        // Half of width*height matches the chroma layout draw uploads: (w/2)x(h/2) pairs of two
        // bytes each.
        uvBuffer = ByteBuffer.allocateDirect(mWidth * mHeight / 2);
    }

    /**
     * The program, VBO, textures and framebuffer are deleted here; after this draw() returns without
     * drawing until initGL runs again.
     */
    public void releaseGL()
    {
        if (mProgram != -1)
        {
            GLES20.glDeleteProgram(mProgram);
            mProgram = -1;
        }
        if (mVbo[0] != -1)
        {
            GLES20.glDeleteBuffers(1, mVbo, 0);
            mVbo[0] = -1;
        }
        if (mYTexture != -1)
        {
            GLES20.glDeleteTextures(1, new int[]{mYTexture}, 0);
            mYTexture = -1;
        }
        if (mUVTexture != -1)
        {
            GLES20.glDeleteTextures(1, new int[]{mUVTexture}, 0);
            mUVTexture = -1;
        }
        if (mFrameBuffer != null)
        {
            mFrameBuffer.release();
            mFrameBuffer = null;
        }
        mInited = false;
    }

    /**
     * 当纹理设置好后，从y纹理中取样出y值，从uv纹理中取样出uv值，转为RGB后即可显示。
     * @param data Y平面数据后接交错的UV数据
     */

    public void draw(byte[] data, boolean needMirror)
    {
        if (!mInited)
        {
            return;
        }

        // The viewport matches the framebuffer size from initGL.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgram);
        // Drawing from here on targets the offscreen framebuffer until it is unbound at the end of
        // this method.
        mFrameBuffer.bind();

        // data must hold at least width*height*3/2 bytes; a shorter array makes put throw
        // IndexOutOfBoundsException.
        yBuffer.put(data, 0, mWidth * mHeight);
        // put advanced the position; rewinding lets glTexImage2D read from the first byte and lets
        // the next frame's put start at zero again.
        yBuffer.position(0);
        uvBuffer.put(data, mWidth * mHeight, mWidth * mHeight / 2);
        uvBuffer.position(0);

        // The longer side becomes the texture width, so a 480x640 output uploads the Y plane as
        // 640x480; the byte count is the same either way.
        int texturWidth = Math.max(mWidth, mHeight);
        int texturHeight = Math.min(mWidth, mHeight);

    // Activte the y texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYTexture);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, texturWidth, texturHeight, 0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yBuffer);
        // Sampler uniforms take the unit index, here 2 to match GL_TEXTURE2 above.
        GLES20.glUniform1i(mTextureUniform0, 2);

        // Activte the uv texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mUVTexture);
        // Each LUMINANCE_ALPHA texel takes two bytes, so a (w/2)x(h/2) texture consumes exactly
        // the w*h/2 bytes in uvBuffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, texturWidth / 2, texturHeight / 2, 0, GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, uvBuffer);
        // Unit 1 matches the GL_TEXTURE1 activated above.
        GLES20.glUniform1i(mTextureUniform1, 1);


        GLES20.glUniformMatrix4fv(mMatrixUniform, 1, false, mMvpMatrix, 0);
        GLES20.glUniform1f(mFlitUniform, needMirror ? 1.0f:0.0f);


        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVbo[0]);
        // Stride of 16 bytes per vertex; the position is the first two floats, and the texture
        // coordinate starts at byte offset 8.
        GLES20.glVertexAttribPointer(mPosAttLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, 0);
        GLES20.glVertexAttribPointer(mCoordAttLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, 8);
        GLES20.glEnableVertexAttribArray(mPosAttLocation);
        GLES20.glEnableVertexAttribArray(mCoordAttLocation);
        // Four strip vertices produce two triangles covering the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Restores texture unit 0, the array buffer and the default framebuffer so GL work after
        // draw is not routed into this renderer's objects.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Returns -1 before initGL or after releaseGL, when no framebuffer exists.
     */
    public int getOutTexture()
    {
        return mFrameBuffer != null ? mFrameBuffer.getTexture() : -1;
    }

    public int getViewPortWidth()
    {
        return mWidth;
    }

    public int getViewPortHeight()
    {
        return mHeight;
    }

    /**
     * Offscreen render target. Its texture is created first and handed, with the output size, to
     * GLTools.generateFramebuffer. draw binds it, and getOutTexture exposes the texture.
     */
    class FrameBuffer
    {
        private int mTexture = -1;
        private int mFrameBuffer = -1;

        public FrameBuffer(int width, int height)
        {
            mTexture = GLTools.generateTexture();
            mFrameBuffer = GLTools.generateFramebuffer(mTexture, width, height);
        }

        public void bind()
        {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        }

        public int getTexture()
        {
            return mTexture;
        }

        /**
         * Each handle is reset to -1 after deletion, so a second call deletes nothing.
         */
        private void release()
        {
            if (mFrameBuffer != -1)
            {
                GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
                mFrameBuffer = -1;
            }
            if (mTexture != -1)
            {
                GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
                mTexture = -1;
            }
        }
    }
}
