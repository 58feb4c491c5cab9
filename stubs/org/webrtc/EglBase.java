// Stand-in for the WebRTC fork's org.webrtc.EglBase: the EGL host can't run on the JVM, so this only keeps the
// context handle and the bound surface; makeCurrent/swapBuffers have no GL behind them.
package org.webrtc;

import android.view.Surface;

public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();
    private Surface surface;

    public static EglBase create() {
        return new EglBase();
    }

    public static EglBase create(Context sharedContext) {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    public void createSurface(Surface surface) {
        this.surface = surface;
    }

    public boolean hasSurface() {
        return surface != null;
    }

    public void makeCurrent() {
    }

    public void swapBuffers() {
    }

    public void releaseSurface() {
        surface = null;
    }

    public void release() {
        surface = null;
    }
}
