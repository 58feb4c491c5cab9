/*
 * Shows the live publisher's video in an SDK render view that is set up once with an SDK context
 * and a WebRTC drawer. init passes the context and a drawer to the base ViewRender and selects
 * aspect-fit scaling. release tears down the base view and clears the context, so a later init
 * call can run again.
 */
package com.jd.livecast;

import android.content.Context;
import android.util.AttributeSet;

import com.jd.jdrtc.livesdk.LivePublisherSdk;
import com.jd.jdrtc.livesdk.LogUtils;
import com.jd.jdrtc.livesdk.ViewRender;

import org.webrtc.GlRectDrawer;
import org.webrtc.RendererCommon;

public class RtcStreamView extends ViewRender {
    /**
     * Non-null only between init and release; it is also the guard that stops init from running
     * twice.
     */
    private LivePublisherSdk.SdkContext sdkContext;
    private PrivateGlDrawer privateGlDrawer;

    public RtcStreamView(Context context) {
        super(context);
    }

    public RtcStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Second and later calls are ignored until release clears sdkContext, so the drawer and
     * scaling are set once per init/release cycle.
     */
    public void init(LivePublisherSdk.SdkContext sdkContext) {
        if (this.sdkContext == null) {
            this.sdkContext = sdkContext;
            this.privateGlDrawer = new PrivateGlDrawer();
            super.init(this.sdkContext, this.privateGlDrawer);
            super.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        }
    }

    @Override
    public void release() {
        LogUtils.d("call function: RtcStreamView.release");
        super.release();
        if (this.sdkContext != null) {
            this.sdkContext = null;
        }
    }


    /**
     * Passes every draw and release call straight to one GlRectDrawer, so frames are drawn exactly
     * as WebRTC's standard rect drawer draws them.
     */
    static class PrivateGlDrawer implements RendererCommon.GlDrawer {
        private final GlRectDrawer drawer = new GlRectDrawer();

        @Override
        public void drawOes(int oesTextureId, float[] transformMatrix, int x, int y, int viewportWidth, int viewportHeight, int frameWidth, int frameHeight) {
            this.drawer.drawOes(oesTextureId, transformMatrix, x, y, viewportWidth, viewportHeight, frameWidth, frameHeight);
        }

        @Override
        public void drawRgb(int oesTextureId, float[] transformMatrix, int x, int y, int viewportWidth, int viewportHeight, int frameWidth, int frameHeight) {
            this.drawer.drawRgb(oesTextureId, transformMatrix, x, y, viewportWidth, viewportHeight, frameWidth, frameHeight);
        }

        @Override
        public void drawYuv(int[] yuvTextures, float[] transformMatrix, int frameWidth, int frameHeight, int viewportX, int viewportY, int viewportWidth, int viewportHeight) {
            this.drawer.drawYuv(yuvTextures, transformMatrix, frameWidth, frameHeight, viewportX, viewportY, viewportWidth, viewportHeight);
        }

        @Override
        public void release() {
            this.drawer.release();
        }
    }
}
