/*
 * Creates one EGL context at construction; release frees it once, after which getEglbase returns
 * null.
 */
package com.jd.jdrtc.livesdk;

import org.webrtc.EglBase;

/**
 * The SDK instance's root EGL context, shared by the capture source and the views.
 */
public class SdkEglContext {
    private EglBase eglBase = EglBase.create();

    public EglBase getEglbase() {
        return eglBase;
    }

    public void release() {
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }
}
