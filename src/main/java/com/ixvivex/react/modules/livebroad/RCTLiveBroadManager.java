/*
 * Exposes one show call to JavaScript as JFILiveBroadManager. It passes user ids and a language to
 * LiveBase, then opens its screen on the current activity.
 */
package com.ixvivex.react.modules.livebroad;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import id.vellatec.base.LiveBase;

import javax.annotation.Nonnull;

public class RCTLiveBroadManager extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "JFILiveBroadManager";

    public RCTLiveBroadManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    void show(String actFBUid, String actFBLst, String siphalaFBUid, String lang) {
        try {
            LiveBase.setUserIds(actFBUid, actFBLst, siphalaFBUid);
            LiveBase.setLanguage(lang);

            FragmentActivity activity = (FragmentActivity) getCurrentActivity();
            if (activity != null) {
                LiveBase.show(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
