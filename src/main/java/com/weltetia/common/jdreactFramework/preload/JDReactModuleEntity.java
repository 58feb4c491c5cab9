/*
 * Immutable holder of the three values a preload needs, set once in the constructor and read back
 * through the getters.
 */
package com.weltetia.common.jdreactFramework.preload;

import android.os.Bundle;

/**
 * A React module to preload: the bundle it lives in, its registered name and its launch options.
 */
public class JDReactModuleEntity {
    private final String mBundleName;
    private final String mModuleName;
    private final Bundle mLaunchOptions;

    public JDReactModuleEntity(String bundleName, String moduleName, Bundle launchOptions) {
        mBundleName = bundleName;
        mModuleName = moduleName;
        mLaunchOptions = launchOptions;
    }

    public String getmBundleName() {
        return mBundleName;
    }

    public String getmModuleName() {
        return mModuleName;
    }

    /**
     * Returns the Bundle that was passed in, so changes made to it are seen by every reader.
     */
    public Bundle getmLaunchOptions() {
        return mLaunchOptions;
    }
}
