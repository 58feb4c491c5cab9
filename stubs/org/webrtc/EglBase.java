// Stand-in for the WebRTC fork's org.webrtc.EglBase: the EGL host can't run on the JVM, so this only keeps the
// context handle and the bound (or dummy pbuffer) surface; makeCurrent/swapBuffers have no GL behind them.
package org.webrtc;

import android.view.Surface;

public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();
    private Surface surface;
    private boolean pbufferSurface;

    public static EglBase create() {
        return new EglBase();
    }

    public static EglBase create(Context sharedContext) {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    /**
     * This silently replaces any bound surface, while WebRTC's EglBase throws when it already has
     * an EGL surface.
     */
    public void createSurface(Surface surface) {
        this.surface = surface;
    }

    public void createDummyPbufferSurface() {
        pbufferSurface = true;
    }

    public boolean hasSurface() {
        return surface != null || pbufferSurface;
    }

    public void makeCurrent() {
    }

    public void swapBuffers() {
    }

    public void releaseSurface() {
        surface = null;
        pbufferSurface = false;
    }

    public void release() {
        releaseSurface();
    }
}
