/*
 * Stores the chosen model path so the shared filter's render manager can be told again. onInit and
 * the deferred setEnable both go through setEnableInternal, which loads the path when enabled and
 * unloads it when disabled. load3DModel and unload3DModel update the path inside tasks queued
 * through runOnDraw.
 */
package com.jd.livecast.filter;

/**
 * A 3D model prop on the shared effect filter. The model is loaded while the filter is enabled and initialised;
 * disabling unloads it and enabling loads the last chosen model again. The frame passes through.
 */
public class ARThreeDModeVideoFilter extends BaseVideoFilter {
    private final AREffectVideoFilter mEffectFilter;
    /**
     * Null when no model is chosen. unload3DModel clears it, so a later enable loads nothing.
     */
    private String modelPath;

    public ARThreeDModeVideoFilter(AREffectVideoFilter mEffectFilter) {
        this.mEffectFilter = mEffectFilter;
    }

    @Override
    public void onInit(int width, int height) {
        super.onInit(width, height);
        if (!mEffectFilter.isInit()) {
            mEffectFilter.onInit(width, height);
        }
        // Applies the stored enable state, which loads a model chosen before init.
        setEnableInternal(isEnable());
    }

    @Override
    public void setEnable(final boolean enable) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                setEnableInternal(enable);
            }
        });
    }

    public void load3DModel(final String path) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                modelPath = path;
                // While disabled or before init the path is only stored, and is loaded on the next
                // enable or init.
                if (isEnable() && isInit()) {
                    mEffectFilter.mRenderManager.load3DModel(path);
                }
            }
        });
    }

    public void unload3DModel() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                modelPath = null;
                if (isInit()) {
                    mEffectFilter.mRenderManager.unload3DModel();
                }
            }
        });
    }

    private void setEnableInternal(boolean enable) {
        super.setEnable(enable);
        // Nothing to do before init or without a chosen model.
        if (!isInit() || modelPath == null) {
            return;
        }
        if (enable) {
            mEffectFilter.mRenderManager.load3DModel(modelPath);
        } else {
            mEffectFilter.mRenderManager.unload3DModel();
        }
    }
}
