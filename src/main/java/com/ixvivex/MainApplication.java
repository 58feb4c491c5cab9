package com.ixvivex;

import android.app.Application;

import com.ixvivex.react.AppReactPackage;
import com.weltetia.common.jdreactFramework.utils.ReactUtils;

/**
 * The app: hands its React Native package to the framework and starts the SDK parts.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ReactUtils.setPackageManger(new AppReactPackage());
        // The SDK parts' init calls, one line each (LiveBase, JDShare, JDPush, OKLog, JDMaUtils,
        // HawkExcepHandlerProxy, UpgradeManager).
    }
}
