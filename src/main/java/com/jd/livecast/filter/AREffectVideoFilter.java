/*
 * Owns the RenderManager that applies AR effects and the single offscreen frame buffer it renders
 * into; the beauty, face-check and filter classes share one instance and drive its render manager.
 * onInit sets up the render manager. onSizeChange reallocates the frame buffer texture at the
 * frame size and records the camera facing. FaceDetect stores a face result taken from a CPU
 * frame. onDrawTexture renders the input texture into the frame buffer texture using that result,
 * and falls back to the input texture when processing fails.
 */
package com.jd.livecast.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.jd.arvrlib.facetracker.bean.FaceResult;
import com.jd.libareffects.RenderManager;
import com.jd.livecast.filter.utils.ArEffectConstants;
import com.jd.livecast.filter.utils.OrientationSensor;

public class AREffectVideoFilter extends BaseVideoFilter {

    /**
     * Passed to RenderManager.init.
     */
    protected final Context mApplicationContext;

    /**
     * Package-visible so the sibling filters can send beauty, filter and face-point settings to
     * this same manager.
     */
    protected final RenderManager mRenderManager = new RenderManager();

    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;
    private static final int FRAME_BUFFER_NUM = 1;
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    /**
     * Ring index into mFrameBufferTextures; because FRAME_BUFFER_NUM is 1, it is always 0 when
     * read.
     */
    private int currentTextureIndex = 0;
    /**
     * Set by FaceDetect and consumed by the next draw, which clears it whether or not processing
     * succeeds.
     */
    private FaceResult lastFaceResult;
    private boolean isFrontCamera = true;

    public AREffectVideoFilter(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    @Override
    public void onInit(int videoWidth, int videoHeight) {
        // Guarded so that whichever sharing filter initializes first sets the size, and later
        // calls are ignored.
        if (!isInit()) {
            super.onInit(videoWidth, videoHeight);
            mImageWidth = videoWidth;
            mImageHeight = videoHeight;
            mRenderManager.init(mApplicationContext, mImageWidth, mImageHeight);
        }
    }

    @Override
    public void onSizeChange(int width, int height, int rotation, boolean flip, boolean mirror) {
        // Ignored before init, so the frame buffer exists only after onInit followed by
        // onSizeChange.
        if (isInit()) {
            //刷新前后摄像头 防止texture大小 和 传入的图片大小 size 不同
            initFrameBuffers(width, height);
            mImageWidth = width;
            mImageHeight = height;
            // The draw passes this field to processTexture, not its own isFrontCamera parameter.
            isFrontCamera = flip;
        }

    }

    @Override
    public void onDestroy() {
        if (!isInit()) {
            return;
        }
        // Releases the shared manager, so sibling filters' settings have no target until init runs
        // again.
        mRenderManager.release();
        destroyFrameBuffers();

        mImageWidth = 0;
        mImageHeight = 0;
        currentTextureIndex = 0;
        super.onDestroy();
    }

    @Override
    public int onDrawTexture(int mOESIn, int mSurfaceWidth, int mSurfaceHeight, int mTextureId, boolean isFrontCamera) {
        //不能从sdcontext拿到渲染的线程，只能手动执行渲染线程外的任务队列
        runPendingOnDrawTasks();
        if (!isEnable()) {
            return mOESIn;
        }
        // Relies on onSizeChange having already allocated mFrameBufferTextures.
        int nextTexture = getNextTexture();
        ArEffectConstants.Rotation rotation = OrientationSensor.getOrientation();
        int textureId;
        // When a face result is waiting, the overload that takes it is used; otherwise
        // processTexture runs without one.
        if (null != this.lastFaceResult) {
            if (mRenderManager.processTexture(mOESIn, nextTexture, mImageWidth, mImageHeight, this.lastFaceResult, rotation.id, this.isFrontCamera)) {
                // Cleared in both branches so a face result is used for one frame only.
                this.lastFaceResult = null;
                textureId = nextTexture;
            } else {
                this.lastFaceResult = null;
                textureId = mOESIn;
            }
        } else {
            if (mRenderManager.processTexture(mOESIn, nextTexture, mImageWidth, mImageHeight, rotation.id, this.isFrontCamera)) {
                textureId = nextTexture;
            } else {
                textureId = mOESIn;
            }
        }

        return textureId;
    }


    @Override
    public void setEnable(boolean enable) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                setEnableInternal(enable);
            }
        });
    }

///////////////////////////////////////////////////////////////////////////////////////

    private void initFrameBuffers(int width, int height) {
        // Deleting first lets a size change, such as a camera switch, reallocate at the new size.
        // After the delete both arrays are null, so the check below always passes.
        destroyFrameBuffers();
        if (null == mFrameBuffers) {
            mFrameBuffers = new int[FRAME_BUFFER_NUM];
            mFrameBufferTextures = new int[FRAME_BUFFER_NUM];

            GLES20.glGenFramebuffers(FRAME_BUFFER_NUM, mFrameBuffers, 0);
            GLES20.glGenTextures(FRAME_BUFFER_NUM, mFrameBufferTextures, 0);

            //准备帧缓冲对象
            for (int i = 0; i < FRAME_BUFFER_NUM; i++) {
                bindFrameBuffer(mFrameBufferTextures[i], mFrameBuffers[i], width, height);
            }
        }
    }

    private void destroyFrameBuffers() {

        if (null != mFrameBufferTextures) {
            GLES20.glDeleteTextures(FRAME_BUFFER_NUM, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }
        if (null != mFrameBuffers) {
            GLES20.glDeleteFramebuffers(FRAME_BUFFER_NUM, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
    }

    /**
     * 绑定帧缓冲
     *
     * @param textureId   纹理id
     * @param frameBuffer 帧缓冲id
     * @param width       缓冲宽
     * @param height      缓冲高
     */
    private void bindFrameBuffer(int textureId, int frameBuffer, int width, int height) {
        //先绑定纹理，进行配置
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Allocates uninitialized RGBA storage of width by height as the render target.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        //设置缩小过滤为线性过滤，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        //设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        //将帧缓冲与纹理绑定起来，将纹理当作帧缓冲的内存块
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);

        //绑定默认纹理和帧缓冲
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Restores the default texture and frame buffer bindings so that later GL drawing is not
        // redirected into this buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public void FaceDetect(byte[] data, int width, int height, boolean isFrontCamera, final boolean mirror) {
        // Uses the buffer orientation, while onDrawTexture uses getOrientation for the texture.
        ArEffectConstants.Rotation rotation = OrientationSensor.getBufferOrientation();
        // Flip code is 0 without mirroring, 1 for a mirrored front camera and 2 for a mirrored
        // back camera. For example, mirror true with isFrontCamera false gives 2.
        int flip = 0;
        if (mirror) {
            flip = isFrontCamera ? 1 : 2;
        }

        // Overwrites any earlier result that no draw has consumed yet.
        this.lastFaceResult = this.mRenderManager.detectFace(data, width, height, rotation.id, flip);
    }

    private int getNextTexture() {
        // Returns the current texture and advances the index; with one buffer the index goes from
        // 0 to 1 and wraps back to 0.
        int nextTexture = mFrameBufferTextures[currentTextureIndex];
        currentTextureIndex++;
        if (currentTextureIndex >= FRAME_BUFFER_NUM) {
            currentTextureIndex = 0;
        }
        return nextTexture;
    }

    private void setEnableInternal(boolean enable) {
        super.setEnable(enable);
    }

}
