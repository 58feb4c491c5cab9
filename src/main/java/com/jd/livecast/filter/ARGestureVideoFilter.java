/*
 * Stores the last chosen model (status, count, path) and the detect interval so they can be
 * replayed on the shared effect filter's render manager. onInit pushes the interval and reapplies
 * the enable state. setEnableInternal selects the model or closes it. Every public setter is
 * deferred through runOnDraw, so the fields and the render manager change only inside those tasks,
 * not on the caller's thread.
 */
package com.jd.livecast.filter;

/**
 * Gesture- and expression-triggered props on the shared effect filter. The selected model is watched for while the
 * filter is enabled and initialised; disabling closes it and enabling selects the last model again. The frame
 * passes through.
 */
public class ARGestureVideoFilter extends BaseVideoFilter {
    private final AREffectVideoFilter mEffectFilter;
    /**
     * -1 means never set, so onInit leaves the render manager's own interval unchanged.
     */
    private int detectInterval = -1;
    private int triggerStatus;
    private int triggerCount;
    private String modelPath;

    public ARGestureVideoFilter(AREffectVideoFilter mEffectFilter) {
        this.mEffectFilter = mEffectFilter;
    }

    @Override
    public void onInit(int width, int height) {
        super.onInit(width, height);
        // The effect filter is shared with the other AR filters. Whichever of them initialises
        // first sets it up, and the others reuse it.
        if (!mEffectFilter.isInit()) {
            mEffectFilter.onInit(width, height);
        }
        if (detectInterval >= 0) {
            mEffectFilter.mRenderManager.setDetectInterval(detectInterval);
        }
        // Replays the enable state now that the render manager exists, which selects a model
        // chosen before init.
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

    public void setDetectInterval(final int interval) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                detectInterval = interval;
                if (isInit()) {
                    mEffectFilter.mRenderManager.setDetectInterval(interval);
                }
            }
        });
    }

    public void selectGestureModel(final int triggerStatus, final int triggerCount, final String modelPath) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                ARGestureVideoFilter.this.triggerStatus = triggerStatus;
                ARGestureVideoFilter.this.triggerCount = triggerCount;
                ARGestureVideoFilter.this.modelPath = modelPath;
                // While disabled or before init the model is only stored, and setEnableInternal
                // applies it later.
                if (isEnable() && isInit()) {
                    mEffectFilter.mRenderManager.selectGestureModel(triggerStatus, triggerCount, modelPath);
                }
            }
        });
    }

    public void closeGestureModel() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // With the path cleared, a later enable will not select the model again.
                modelPath = null;
                // Closed even while disabled; only the render manager call waits for init.
                if (isInit()) {
                    mEffectFilter.mRenderManager.closeGestureModel();
                }
            }
        });
    }

    private void setEnableInternal(boolean enable) {
        // The flag is stored even before init, so onInit can act on it.
        super.setEnable(enable);
        // Before init, or with no model chosen, there is nothing to select or close.
        if (!isInit() || modelPath == null) {
            return;
        }
        if (enable) {
            mEffectFilter.mRenderManager.selectGestureModel(triggerStatus, triggerCount, modelPath);
        } else {
            mEffectFilter.mRenderManager.closeGestureModel();
        }
    }
}
