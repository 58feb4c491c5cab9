/*
 * Controls face-tracking options on the shared AREffectVideoFilter's render manager: the maximum
 * number of faces and whether feature points are shown. The draw input passes through unchanged.
 * Settings are kept in fields and pushed while the filter is enabled. Disabling turns feature
 * points off but leaves the face limit as last pushed.
 */
package com.jd.livecast.filter;

public class ARFaceCheckFilter extends BaseVideoFilter {
    private final AREffectVideoFilter mEffectFilter;

    /**
     * Remembered settings that setEnableInternal replays; the defaults are no feature points and
     * one face.
     */
    private boolean display = false;
    private int number = 1;

    public ARFaceCheckFilter(AREffectVideoFilter mEffectFilter) {
        this.mEffectFilter = mEffectFilter;
    }

    @Override
    public void onInit(int i, int i1) {
        super.onInit(i, i1);

        // Initializes the shared effect filter only if no sibling filter has already done so.
        if (!mEffectFilter.isInit()) {
            mEffectFilter.onInit(i, i1);
        }
        setEnableInternal(isEnable());
    }

    @Override
    public void onDestroy() {
        if (!isInit()) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void setEnable(boolean enable) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                setEnableInternal(enable);
            }
        });
    }

    @Override
    public int onDrawTexture(int mOESIn, int mSurfaceWidth, int mSurfaceHeight, int mTextureId, boolean isFrontCamera) {
        //不能从sdcontext拿到渲染的线程，只能手动执行渲染线程外的任务队列
        runPendingOnDrawTasks();
        if (!isEnable()) {
            return mOESIn;
        }


        return mOESIn;
    }

    /**
     * 设置最多检查用户个人数
     *
     * @param maxFaceNumber
     */
    public void setMaxFaceNumber(final int maxFaceNumber) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                number = maxFaceNumber;
                // Checks only isEnable, not isInit. The stored number is pushed again by
                // setEnableInternal when onInit runs.
                if (isEnable())
                    RenderMgrSetMaxFaceNumber(maxFaceNumber);
            }
        });
    }

    /**
     * 是否显示人脸特征点
     *
     * @param display
     */
    public void applyFeaturePoint(boolean display) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                ARFaceCheckFilter.this.display = display;
                if (isEnable()) {
                    RenderMgrApplyFeaturePoint(display);
                }
            }
        });
    }

    ///////////////////////////////以下所有函数 必须执行在 shd 的 open glcontext中//////////////////////////////////////////
    private void RenderMgrApplyFeaturePoint(boolean display) {
        if (null != this.mEffectFilter) {
            mEffectFilter.mRenderManager.applyFeaturePoint(display);
        }
    }

    private void RenderMgrSetMaxFaceNumber(int maxFaceNumber) {
        if (null != this.mEffectFilter)
            mEffectFilter.mRenderManager.setMaxFaceNumber(maxFaceNumber);

    }

    /**
     * Before init only the flag changes; onInit calls this again to apply the stored settings.
     */
    private void setEnableInternal(boolean enable) {
        super.setEnable(enable);

        if (!isInit()) {
            return;
        }

        if (isEnable()) {
            RenderMgrSetMaxFaceNumber(number);
            RenderMgrApplyFeaturePoint(display);
        } else {
            // Only feature points are switched off; the max face number keeps its last value.
            RenderMgrApplyFeaturePoint(false);
        }
    }
}
