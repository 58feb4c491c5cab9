/*
 * Draws video frames into this SurfaceView through its own EGL context, made in init and sharing
 * the SDK root context. Frames arrive via renderFrame on the SDK's thread while surface callbacks
 * arrive on the UI thread; one lock guards every field. The EGL window surface is made lazily on
 * the first draw after surfaceCreated and dropped in surfaceDestroyed. release frees the textures
 * and the context.
 */
package com.jd.jdrtc.livesdk;

import android.content.Context;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jd.jdrtc.GLTools;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
import org.webrtc.VideoRenderer;

/**
 * A SurfaceView that draws the SDK's frames with the given drawer, on the thread that delivers them, into an EGL
 * surface shared with the SDK's context. Frames arriving while paused, before init or without a surface are
 * dropped.
 */
public class ViewRender extends SurfaceView implements SurfaceHolder.Callback {
    private final Object lock = new Object();
    /**
     * Y, U and V plane textures; 0 means not made yet, draw creates them on demand and release
     * deletes them.
     */
    private final int[] yuvTextures = {0, 0, 0};
    private EglBase eglBase;
    private RendererCommon.GlDrawer drawer;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private boolean mirror;
    private boolean paused;
    private boolean hasSurface;

    public ViewRender(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public ViewRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void init(LivePublisherSdk.SdkContext sdkContext, RendererCommon.GlDrawer drawer) {
        synchronized (lock) {
            // Sharing the SDK's context lets textures made there, such as OES frame textures, be
            // sampled here.
            this.eglBase = EglBase.create(sdkContext.getBaseContext().getEglbase().getEglBaseContext());
            this.drawer = drawer;
        }
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        synchronized (lock) {
            this.scalingType = scalingType;
        }
    }

    public void setMirror(boolean mirror) {
        synchronized (lock) {
            this.mirror = mirror;
        }
    }

    public void pauseRender() {
        synchronized (lock) {
            paused = true;
        }
    }

    public void resumeRender() {
        synchronized (lock) {
            paused = false;
        }
    }

    public void release() {
        synchronized (lock) {
            if (eglBase != null) {
                // glDeleteTextures needs a current context, which needs a window surface, so
                // deletion runs only when one exists.
                if (eglBase.hasSurface()) {
                    eglBase.makeCurrent();
                    GLES20.glDeleteTextures(3, yuvTextures, 0);
                    yuvTextures[0] = yuvTextures[1] = yuvTextures[2] = 0;
                }
                eglBase.release();
                eglBase = null;
            }
            drawer = null;
        }
    }

    /**
     * Paints the surface black.
     */
    public void clearImage() {
        synchronized (lock) {
            if (makeCurrent()) {
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                eglBase.swapBuffers();
            }
        }
    }

    public void renderFrame(VideoRenderer.I420Frame frame) {
        synchronized (lock) {
            if (!paused && drawer != null && makeCurrent()) {
                draw(frame);
                eglBase.swapBuffers();
            }
        }
        // Called outside the lock and even for dropped frames, so every delivered frame is handed
        // back to its producer.
        VideoRenderer.renderFrameDone(frame);
    }

    /**
     * Callers hold lock. Returns false with no context or no surface; otherwise the surface exists
     * and is current on this thread.
     */
    private boolean makeCurrent() {
        if (eglBase == null || !hasSurface) {
            return false;
        }
        if (!eglBase.hasSurface()) {
            eglBase.createSurface(getHolder().getSurface());
        }
        eglBase.makeCurrent();
        return true;
    }

    /**
     * Fit shows the whole frame inside the view; fill covers the view and crops the frame. Rotation and mirror are
     * applied through the texture matrix.
     */
    private void draw(VideoRenderer.I420Frame frame) {
        boolean sideways = frame.rotationDegree % 180 != 0;
        int frameWidth = sideways ? frame.height : frame.width;
        int frameHeight = sideways ? frame.width : frame.height;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Example: a 640x480 frame rotated 90 is 480x640 on screen; in a 1080x1920 view, fit
        // scales by min(2.25, 3) = 2.25 to 1080x1440 at (0, 240), and fill by max = 3 to 1440x1920
        // at (-180, 0), cropping 180 pixels each side.
        float scale = scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FIT
                ? Math.min((float) viewWidth / frameWidth, (float) viewHeight / frameHeight)
                : Math.max((float) viewWidth / frameWidth, (float) viewHeight / frameHeight);
        int width = Math.round(frameWidth * scale);
        int height = Math.round(frameHeight * scale);
        int x = (viewWidth - width) / 2;
        int y = (viewHeight - height) / 2;

        float[] matrix = frame.samplingMatrix != null ? frame.samplingMatrix : RendererCommon.identityMatrix();
        matrix = RendererCommon.rotateTextureMatrix(matrix, frame.rotationDegree);
        if (mirror) {
            matrix = RendererCommon.multiplyMatrices(matrix, RendererCommon.horizontalFlipMatrix());
        }

        if (frame.yuvFrame) {
            for (int i = 0; i < 3; i++) {
                if (yuvTextures[i] == 0) {
                    yuvTextures[i] = GLTools.generateTexture();
                }
                int planeHeight = i == 0 ? frame.height : frame.height / 2;
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
                // Alignment 1 because plane strides need not be multiples of 4. Each texture is
                // stride wide, so row padding is uploaded too, and chroma planes have half the
                // rows.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, frame.yuvStrides[i], planeHeight,
                        0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, frame.yuvPlanes[i]);
            }
            drawer.drawYuv(yuvTextures, matrix, frame.width, frame.height, x, y, width, height);
        } else {
            // Non-YUV frames already sit in an OES texture, so nothing is uploaded.
            drawer.drawOes(frame.textureId, matrix, frame.width, frame.height, x, y, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (lock) {
            hasSurface = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (lock) {
            hasSurface = false;
            // Done under lock, so no frame draws into a destroyed surface; the next draw after
            // surfaceCreated makes a new one.
            if (eglBase != null) {
                eglBase.releaseSurface();
            }
        }
    }
}
