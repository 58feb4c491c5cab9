/*
 * Selects a colour filter on the shared AREffectVideoFilter's render manager and remembers the
 * last one chosen. Each setType overload stores the type through runOnDraw and applies it at once
 * only while the filter is enabled and initialized. setEnableInternal reapplies the stored type on
 * enable and switches to NORMAL on disable. The deprecated overloads take the local FilterType
 * enum and map it through filterTypeMap to the library type. The draw step returns the input
 * texture unchanged.
 */
package com.jd.livecast.filter;

import com.jd.libareffects.Constants;

import java.util.HashMap;
import java.util.Map;

public class ARFilterVideoFilter extends BaseVideoFilter {
    /**
     * Only stored and read back through getIntensity; it is never sent to the render manager.
     */
    private float mIntensity = 0.0f;

    /**
     * Starts as NORMAL, so enabling before any setType call applies the plain filter.
     */
    private Constants.FilterType lastFilterType = Constants.FilterType.NORMAL;

    private final AREffectVideoFilter mEffectFilter;

    public ARFilterVideoFilter(AREffectVideoFilter mEffectFilter) {
        this.mEffectFilter = mEffectFilter;
    }

    @Override
    public void onInit(int i, int i1) {
        super.onInit(i, i1);

        // Initializes the shared effect filter only if a sibling filter has not already done so.
        if (!mEffectFilter.isInit()) {
            mEffectFilter.onInit(i, i1);
        }
        // Applies the stored filter, or NORMAL when disabled, now that init has happened.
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
    public int onDrawTexture(int mOESIn, int mSurfaceWidth, int mSurfaceHeight, int mTextureId, boolean isFrontCamera) {
        //不能从sdcontext拿到渲染的线程，只能手动执行渲染线程外的任务队列
        runPendingOnDrawTasks();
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

    public void updateIntensity(final float intensity) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                mIntensity = intensity;
            }
        });
    }

    public float getIntensity() {
        return mIntensity;
    }

    public Constants.FilterType getFilterType() {
        return this.lastFilterType;
    }


    public void setType(final Constants.FilterType type) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Stored even when disabled, so a later enable applies this type.
                lastFilterType = type;
                if (isEnable() && isInit()) {
                    mEffectFilter.mRenderManager.applyFilter(lastFilterType);
                }
            }
        });
    }

    /**
     * 设置滤镜及强度
     *
     * @param type
     * @param intensity 强度
     */
    public void setType(final Constants.FilterType type, final float intensity) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Only the type is stored. The intensity is applied now if the filter is enabled,
                // but a later re-enable calls applyFilter without it.
                lastFilterType = type;
                if (isEnable() && isInit()) {
                    mEffectFilter.mRenderManager.applyFilter(lastFilterType, intensity);
                }
            }
        });

    }

    /**
     * 每次切换后直接显示
     */
    @Deprecated
    public void setType(final FilterType type) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                lastFilterType = getArvrFilterType(type);
                if (isEnable() && isInit()) {
                    mEffectFilter.mRenderManager.applyFilter(lastFilterType);
                }
            }
        });
    }

    /**
     * 设置滤镜及强度
     *
     * @param type
     * @param intensity 强度
     */
    @Deprecated
    public void setType(final FilterType type, final float intensity) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                lastFilterType = getArvrFilterType(type);

                if (isEnable() && isInit()) {
                    mEffectFilter.mRenderManager.applyFilter(lastFilterType, intensity);
                }
            }
        });

    }

    private void setEnableInternal(boolean enable) {
        super.setEnable(enable);

        if (!isInit()) {
            return;
        }

        if (enable) {
            mEffectFilter.mRenderManager.applyFilter(lastFilterType);
        } else {
            // Disabling keeps lastFilterType unchanged, so the chosen filter returns on re-enable.
            mEffectFilter.mRenderManager.applyFilter(Constants.FilterType.NORMAL);
        }
    }

    private Constants.FilterType getArvrFilterType(FilterType type) {
        // Any type missing from the map falls back to NORMAL, including null, since HashMap.get
        // accepts a null key.
        Constants.FilterType filterType = filterTypeMap.get(type);
        if (filterType == null) {
            filterType = Constants.FilterType.NORMAL;
        }
        return filterType;
    }


    /**
     * Built once by an instance initializer; each local constant maps to the library constant of
     * the same name.
     */
    private static final Map<FilterType, Constants.FilterType> filterTypeMap = new HashMap<FilterType, Constants.FilterType>() {
        {
            put(FilterType.NORMAL, Constants.FilterType.NORMAL);//原图
            put(FilterType.COLD, Constants.FilterType.COLD);//冷调
            put(FilterType.WARM, Constants.FilterType.WARM);//暖调
            put(FilterType.CHUJIAN, Constants.FilterType.CHUJIAN);//初见
            put(FilterType.SOFT, Constants.FilterType.SOFT);//柔和
            put(FilterType.ZIRAN2, Constants.FilterType.ZIRAN2);
            put(FilterType.LENGYANG, Constants.FilterType.LENGYANG);//冷阳
            put(FilterType.HAIDAO, Constants.FilterType.HAIDAO);//海岛
            put(FilterType.QIANNUAN, Constants.FilterType.QIANNUAN);//倩暖
            put(FilterType.CAOMEI, Constants.FilterType.CAOMEI);//草莓
            put(FilterType.QINGCHUN, Constants.FilterType.QINGCHUN);//青春
        }
    };

    /**
     * Local filter names taken by the deprecated setType overloads; each one has an entry in
     * filterTypeMap.
     */
    public static enum FilterType {
        NORMAL,
        COLD,
        WARM,
        CHUJIAN,
        SOFT,
        ZIRAN2,
        LENGYANG,
        HAIDAO,
        QIANNUAN,
        CAOMEI,
        QINGCHUN
    }

}
