/*
 * Stores beauty intensities and forwards them to the render manager of a shared
 * AREffectVideoFilter, which does the actual image work. This filter's own draw step only drains
 * its queued tasks and returns the input texture unchanged. Setters go through runOnDraw, so
 * values change on the render thread when onDrawTexture drains the queue. mapTypeValues remembers
 * the last value for each type. Disabling the filter pushes 0 for each stored type, and enabling
 * it again replays the stored values.
 */
package com.jd.livecast.filter;

import java.util.HashMap;
import java.util.Map;

public class ARBeautyVideoFilter extends BaseVideoFilter {

    private float mIntensityWhite = 0.0f;
    private float mIntensitySmooth = 0.0f;
    private float mIntensitySharp = 0.0f;
    private float mIntensityCheekin = 0.0f;
    private float mIntensityEyein = 0.0f;

    private final AREffectVideoFilter mEffectFilter;
    /**
     * Holds the last value for each type key. Only types written through the setters appear here,
     * so the enable/disable replay touches nothing else. Sharpening never goes in.
     */
    private final Map<Integer, Float> mapTypeValues = new HashMap<>();

    public ARBeautyVideoFilter(AREffectVideoFilter mEffectFilter) {
        this.mEffectFilter = mEffectFilter;
    }

    @Override
    public void onInit(int width, int height) {
        super.onInit(width, height);

        // Initializes the shared effect filter only if no other filter sharing it has already done
        // so. The render manager must be ready before setEnableInternal pushes stored values.
        if (!mEffectFilter.isInit()) {
            mEffectFilter.onInit(width, height);
        }
        // Reapplies the current enabled state now that isInit is true, replaying or zeroing any
        // values that were set before init.
        setEnableInternal(isEnable());
    }

    @Override
    public void onDestroy() {
        // Skips the base teardown when init never ran. The shared effect filter is not destroyed
        // here, since sibling filters may still use it.
        if (!isInit()) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public int onDrawTexture(int mOESIn, int mSurfaceWidth, int mSurfaceHeight, int mTextureId, boolean isFrontCamera) {
        //不能从sdcontext拿到渲染的线程，只能手动执行渲染线程外的任务队列
        runPendingOnDrawTasks();
        // Both branches return the input texture; the visible effect is drawn by
        // AREffectVideoFilter.
        if (!isEnable()) {
            return mOESIn;
        }

        return mOESIn;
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

    /**
     * 亮白
     *
     * @param intensity 强度
     */
    @Deprecated
    public void updateWhiteIntensity(final float intensity) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                mIntensityWhite = intensity;
                mapTypeValues.put(TypeEnum.WHITE, intensity);
                // The value is stored even when the filter is disabled or not yet initialized, so
                // setEnableInternal applies it later.
                if (isEnable() && isInit())
                    mEffectFilter.mRenderManager.updateBeautyValue(TypeEnum.WHITE, mIntensityWhite);
            }
        });
    }

    /**
     * 磨皮
     *
     * @param intensity 强度
     */
    @Deprecated
    public void updateSmoothIntensity(final float intensity) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                mIntensitySmooth = intensity;
                mapTypeValues.put(TypeEnum.SMOOTH, intensity);
                if (isEnable() && isInit())
                    mEffectFilter.mRenderManager.updateBeautyValue(TypeEnum.SMOOTH, mIntensitySmooth);

            }
        });
    }

    /**
     * 锐化
     *
     * @param intensity 强度
     */
    @Deprecated
    public void updateSharpIntensity(final float intensity) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Kept only in this field for getIntensitySharp. It is not put in mapTypeValues
                // and never sent to the render manager.
                mIntensitySharp = intensity;
            }
        });
    }

    /**
     *  瘦脸
     */
    @Deprecated
    public void updateCheekinIntensity(final float intensity) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                mIntensityCheekin = intensity;
                mapTypeValues.put(TypeEnum.FACE_LIFT, intensity);
                if (isEnable() && isInit())
                    mEffectFilter.mRenderManager.updateBeautyValue(TypeEnum.FACE_LIFT, mIntensityCheekin);

            }
        });
    }

    /**
     * 大眼
     *
     * @param intensity 强度
     */
    @Deprecated
    public void updateEyeinIntensity(final float intensity) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                mIntensityEyein = intensity;
                mapTypeValues.put(TypeEnum.EYEEN_LARGE, intensity);
                if (isEnable() && isInit()) {
                    mEffectFilter.mRenderManager.updateBeautyValue(TypeEnum.EYEEN_LARGE, mIntensityEyein);
                }
            }
        });
    }

    /**
     * 获取对应美颜上一次设置的值，未设置时返回0
     *
     * @param type 美颜类型
     */
    public float getBeautyValue(int type) {
        try {
            // For an unset type, get returns null, and unboxing that null to float throws
            // NullPointerException. The catch then returns 0; for example, getBeautyValue(100)
            // before any smoothing call yields 0.
            return mapTypeValues.get(type);
        } catch (Exception E) {
            return 0;
        }
    }

    /**
     * 设置对应美颜的强度
     *
     * @param type      美颜类型
     * @param intensity 强度
     */
    public void updateBeautyValue(final int type, final float intensity) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Keeps the per-type fields in step for the getters. Any other type key is still
                // stored in the map and forwarded.
                if (type == TypeEnum.EYEEN_LARGE) {
                    mIntensityEyein = intensity;
                } else if (type == TypeEnum.FACE_LIFT) {
                    mIntensityCheekin = intensity;
                } else if (type == TypeEnum.SMOOTH) {
                    mIntensitySmooth = intensity;
                } else if (type == TypeEnum.WHITE) {
                    mIntensityWhite = intensity;
                }

                mapTypeValues.put(type, intensity);
                if (isEnable() && isInit())
                    mEffectFilter.mRenderManager.updateBeautyValue(type, intensity);

            }
        });
    }

    public float getIntensityWhite() {
        return mIntensityWhite;
    }

    public float getIntensitySmooth() {
        return mIntensitySmooth;
    }

    public float getIntensitySharp() {
        return mIntensitySharp;
    }

    public float getIntensityCheekin() {
        return mIntensityCheekin;
    }

    public float getIntensityEyein() {
        return mIntensityEyein;
    }

    public void closeBeauty(int type) {
        // Runs immediately rather than through runOnDraw and leaves the stored value untouched, so
        // a later re-enable replays that value.
        if (isEnable() && isInit())
            mEffectFilter.mRenderManager.closeBeauty(type);
    }

    private void setEnableInternal(boolean enable) {
        // The base flag is set first, so isEnable reflects the new state even when init has not
        // happened yet.
        super.setEnable(enable);

        if (!isInit()) {
            return;
        }
        //如果关闭美颜，则将各自的btn调试为默认的0.0f
        if (!enable) {
            // Zeroes each stored type but keeps the map, so the values survive a disable and come
            // back on enable.
            for (Map.Entry<Integer, Float> entry : mapTypeValues.entrySet()) {
                mEffectFilter.mRenderManager.updateBeautyValue(entry.getKey(), 0.0f);
            }
        } else {
            //如果打开美颜，则将各自的btn调试为上一次设置的值
            for (Map.Entry<Integer, Float> entry : mapTypeValues.entrySet()) {
                mEffectFilter.mRenderManager.updateBeautyValue(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Type keys passed to the render manager's updateBeautyValue. They fall in two ranges: 0 and
     * 1, and 100 and 101.
     */
    private static class TypeEnum {
        public static final int SMOOTH = 100;
        public static final int WHITE = 101;
        public static final int FACE_LIFT = 1;
        public static final int EYEEN_LARGE = 0;
    }
}
