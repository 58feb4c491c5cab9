/*
 * Owns a HandlerThread, an EGL context used on it, and, while listening, an OES texture wrapped by
 * a SurfaceTexture. startListening, stopListening and the frame callbacks all run on that thread,
 * so the fields need no locking. A producer draws into the SurfaceTexture, and each frame is
 * latched into the OES texture and reported with its transform matrix. dispose stops listening and
 * then ends the thread.
 */
package com.jd.jdrtc;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import org.webrtc.EglBase;

/**
 * An OES texture with its SurfaceTexture, owned by a thread of its own, that feeds an external (VR) source's frames
 * to a listener instead of a camera. The texture exists only between startListening and stopListening.
 */
public class TextureFactory implements SurfaceTexture.OnFrameAvailableListener {
    public interface OnTextureFrameAvailableListener {
        void onFirstTextureFrameAvailable();

        void onTextureFactoryStarted(boolean successful);

        void onTextureFactoryStopped();

        void onTextureFrameAvailable(int width, int height, int oesTextureId, float[] transformMatrix, int rotation,
                                     long timeStamp);
    }

    /** The size of the frames the external source renders, the SDK's capture size. */
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;

    private final HandlerThread thread;
    private final Handler handler;
    private final EglBase eglBase;
    /**
     * Reused for every frame, so a listener must copy it to keep it past the callback.
     */
    private final float[] transformMatrix = new float[16];
    /**
     * Also serves as the started flag: it is non-null only between a start and the matching stop.
     */
    private OnTextureFrameAvailableListener listener;
    private SurfaceTexture surfaceTexture;
    private int oesTextureId;
    private boolean firstFrame;

    /**
     * Creates its own EglBase sharing sharedContext, so the OES texture can also be sampled from
     * that context.
     */
    public static TextureFactory create(String threadName, EglBase.Context sharedContext) {
        return create(threadName, sharedContext, null);
    }

    public static TextureFactory create(String threadName, EglBase.Context sharedContext, EglBase eglBase) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        // A given eglBase is used as is. The thread is started first because the constructor needs
        // its Looper.
        return new TextureFactory(thread, eglBase != null ? eglBase : EglBase.create(sharedContext));
    }

    private TextureFactory(HandlerThread thread, EglBase eglBase) {
        this.thread = thread;
        this.handler = new Handler(thread.getLooper());
        this.eglBase = eglBase;
    }

    public void startListening(final OnTextureFrameAvailableListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A second start while a listener is active is ignored, and the new listener gets
                // no callback.
                if (TextureFactory.this.listener != null) {
                    return;
                }
                TextureFactory.this.listener = listener;
                // makeCurrent needs a surface, so a dummy pbuffer is made when the EglBase has
                // none.
                if (!eglBase.hasSurface()) {
                    eglBase.createDummyPbufferSurface();
                }
                eglBase.makeCurrent();
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                oesTextureId = textures[0];
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                surfaceTexture = new SurfaceTexture(oesTextureId);
                surfaceTexture.setDefaultBufferSize(WIDTH, HEIGHT);
                // Passing handler makes frame callbacks run on this thread, where the context is
                // current.
                surfaceTexture.setOnFrameAvailableListener(TextureFactory.this, handler);
                // Reset on every start, so onFirstTextureFrameAvailable fires once per session.
                firstFrame = true;
                // Every listener callback runs on the factory thread, not on the caller's.
                listener.onTextureFactoryStarted(true);
            }
        });
    }

    public void stopListening() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing was started, or it is already stopped, so there is nothing to release.
                if (listener == null) {
                    return;
                }
                surfaceTexture.release();
                surfaceTexture = null;
                GLES20.glDeleteTextures(1, new int[] {oesTextureId}, 0);
                // listener is cleared before the callback, so frames that arrive during or after
                // it are dropped.
                OnTextureFrameAvailableListener stopped = listener;
                listener = null;
                stopped.onTextureFactoryStopped();
            }
        });
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // Frames that arrive after a stop are ignored without being latched.
        if (listener == null) {
            return;
        }
        // Latches the newest frame into the OES texture; frames queued before it are skipped.
        texture.updateTexImage();
        texture.getTransformMatrix(transformMatrix);
        if (firstFrame) {
            firstFrame = false;
            listener.onFirstTextureFrameAvailable();
        }
        // The size is always WIDTH×HEIGHT and the rotation 0; the timestamp is the frame's own,
        // taken from the SurfaceTexture.
        listener.onTextureFrameAvailable(WIDTH, HEIGHT, oesTextureId, transformMatrix, 0, texture.getTimestamp());
    }

    public void dispose() {
        // quitSafely still runs the messages already queued, so the posted stop executes before
        // the thread ends.
        stopListening();
        thread.quitSafely();
    }
}
