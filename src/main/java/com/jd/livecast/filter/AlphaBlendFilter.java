/*
 * Holds the blend mix and the YUV flag. Changes to mix and enable are deferred through runOnDraw,
 * while setProcessYuv takes effect at once.
 */
package com.jd.livecast.filter;

/**
 * Overlay blended onto the end of the filter chain with the given mix (0 shows the frame only). The view tells it
 * whether frames come from the YUV or the texture path. No overlay picture is given to it by its callers, so the
 * frame passes through unchanged.
 */
public class AlphaBlendFilter extends BaseVideoFilter {
    private float mix = 0.0f;
    private boolean processYuv = false;

    public void setProcessYuv(boolean processYuv) {
        this.processYuv = processYuv;
    }

    public void setMix(final float mix) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Clamped to 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
                AlphaBlendFilter.this.mix = Math.max(0.0f, Math.min(1.0f, mix));
            }
        });
    }

    @Override
    public void setEnable(final boolean enable) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Calls the base setEnable directly; this class's own setEnable would only queue
                // another task.
                AlphaBlendFilter.super.setEnable(enable);
            }
        });
    }
}
