/*
 * Initialises the shared effect filter at this filter's size when this filter is the first to
 * initialise. It makes no render manager calls of its own.
 */
package com.jd.livecast.filter;

/**
 * Makeup on the shared effect filter; it makes sure the shared filter is set up, and the frame passes through.
 */
public class ARMakeupVideoFilter extends BaseVideoFilter {
    private final AREffectVideoFilter mEffectFilter;

    public ARMakeupVideoFilter(AREffectVideoFilter mEffectFilter) {
        this.mEffectFilter = mEffectFilter;
    }

    @Override
    public void onInit(int width, int height) {
        super.onInit(width, height);
        if (!mEffectFilter.isInit()) {
            mEffectFilter.onInit(width, height);
        }
    }
}
