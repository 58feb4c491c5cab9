/*
 * Gives the framework one entry point to the app's Application and to the build's debug flag.
 */
package com.weltetia.common.jdreactFramework;

import android.app.Application;
import android.content.Context;

import com.ixvivex.MainApplication;
import com.weltetia.jdreactframewok.BuildConfig;

/**
 * The framework's hold on the app: its Application and whether this is a debug build.
 */
public class JDReactHelper {

    private static final JDReactHelper instance = new JDReactHelper();

    /**
     * Despite its name, this returns the same shared instance on every call.
     */
    public static JDReactHelper newInstance() {
        return instance;
    }

    public Application getApplication() {
        // Looked up from MainApplication on every call rather than cached here.
        return MainApplication.getInstance();
    }

    public Context getApplicationContext() {
        return getApplication().getApplicationContext();
    }

    public boolean isDebug() {
        // A compile-time constant taken from the imported BuildConfig.
        return BuildConfig.DEBUG;
    }
}
