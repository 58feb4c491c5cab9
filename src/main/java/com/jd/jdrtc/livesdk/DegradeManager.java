/*
 * Decides whether the publisher encodes with H.265 by combining the user's request with three
 * blocking flags: fall back to H.264, fall back to CDN, and the H.265 blacklist. It writes the
 * outcome into the shared configuration under the enable-H.265 key as the string "true" or
 * "false". The constructor writes false first, so H.265 always starts off. Only setUserEnableH265
 * re-evaluates at once; the other setters just record a flag, and checkH265ConfigChanged must then
 * be called for that flag to take effect.
 */
package com.jd.jdrtc.livesdk;

import com.jd.jdrtc.ConfigurationInterface;
import com.jd.jdrtc.jdrtc_configuration;

public class DegradeManager {

    private static DegradeManager instance = null;

    private ConfigurationInterface mConfigure = null;

    private boolean mUserEnableH265 = false;
    private boolean mCurrentUseH265 = false;
    private boolean mDegradeToCdn = false;
    private boolean mDegradeToH264 = false;
    private boolean mIsInH265BlackList = false;

    public DegradeManager(ConfigurationInterface configure){
        mConfigure = configure;
        // Writing false here makes the stored config item match mCurrentUseH265's initial value
        // before any check runs.
        setConfigToH265(false);
    }

    public void setUserEnableH265(boolean enableH265) {
        LogUtils.d("setUserEnableH265: enableH265 = " + enableH265);
        mUserEnableH265 = enableH265;
        checkH265ConfigChanged();
    }

    public void setDegradeToCdn(boolean enable) {
        LogUtils.d("setDegradeToCdn: enable = " + enable);
        mDegradeToCdn = enable;
    }

    public boolean getDegradeToCdn() {
        LogUtils.d("getDegradeToCdn: mDegradeToCdn = " + mDegradeToCdn);
        return mDegradeToCdn;
    }

    public void setDegradeToH264(boolean enable) {
        LogUtils.d("setDegradeToH264: enable = " + enable);
        mDegradeToH264 = enable;
    }

    public boolean getDegradeToH264() {
        LogUtils.d("getDegradeToH264: mDegradeToH264 = " + mDegradeToH264);
        return mDegradeToH264;
    }

    private void setConfigToH265(boolean enable) {
        LogUtils.d("setConfigToEnableH265: enable = " + enable);
        if (mConfigure == null) {
            LogUtils.e("setConfigToH265: mConfigure is null!!!");
            return;
        }
        // The cached state changes only after the null check, so with no configuration object
        // mCurrentUseH265 stays false and each qualifying check keeps reporting a change.
        mCurrentUseH265 = enable;
        if (enable) {
            mConfigure.SetConfigItem(jdrtc_configuration.getKConfigKeyEnableH265(), "true");
        }else{
            mConfigure.SetConfigItem(jdrtc_configuration.getKConfigKeyEnableH265(), "false");
        }
    }

    public void setH265BlackListEnable(boolean enable) {
        LogUtils.d("setH265BlackListEnable: enable = " + enable);
        mIsInH265BlackList =enable;
    }

    public boolean getH265Enable() {
        return mCurrentUseH265;
    }

    /**
     * Returns true only when it flips the setting; H.265 is on exactly when the user enabled it
     * and no blocking flag is set. Example: off, user enabled, no flags: writes "true", returns
     * true; calling again returns false; after setDegradeToCdn(true), the next call writes "false"
     * and returns true.
     */
    public boolean checkH265ConfigChanged() {
        LogUtils.d("mCurrentUseH265 = " + mCurrentUseH265 +
                ",mDegradeToH264 =" + mDegradeToH264 +
                ",mUserEnableH265 = " + mUserEnableH265 +
                ", mIsInH265BlackList = " + mIsInH265BlackList +
                ", mDegradeToCdn = " + mDegradeToCdn);
        if (mCurrentUseH265 == true) {
            if (mDegradeToH264 == true || mUserEnableH265 == false
                    || mIsInH265BlackList == true || mDegradeToCdn == true) {
                setConfigToH265(false);
                return true;
            }
        } else {
            if (mDegradeToH264 == false && mUserEnableH265 == true
                    && mIsInH265BlackList == false && mDegradeToCdn == false){
                setConfigToH265(true);
                return true;
            }
        }
        return false;
    }
}
