/*
 * Supplies the native modules the React instance exposes to JavaScript; MainApplication registers
 * it with the framework, which calls these factories with its application context. It adds modules
 * only, no custom views.
 */
package com.ixvivex.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixvivex.react.modules.feedback.RCTFeedbackManager;
import com.ixvivex.react.modules.livebroad.RCTLiveBroadManager;
import com.ixvivex.react.modules.login.RCTLoginManager;
import com.ixvivex.react.modules.market.RCTJDMarketManager;
import com.ixvivex.react.modules.persistence.RCTPersistenceManager;
import com.ixvivex.react.modules.privacy.RCTPrivacyManager;
import com.ixvivex.react.modules.push.RCTPushManager;
import com.ixvivex.react.modules.useragent.RCTUserAgentManager;
import com.ixvivex.react.modules.ziwuxian.RCTZiwuxianManager;
import com.ixvivex.share.RCTShareManager;
import com.ixvivex.share.base.SharePlatform;
import com.weltetia.common.jdreactFramework.modules.JDReactPermissionModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The app's native modules, one line each, for the React instance (ReactUtils.getPackageManger()).
 */
public class AppReactPackage implements ReactPackage {

    @Nonnull
    @Override
    public List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext context) {
        // A fresh instance of every module is made on each call, each bound to the given context.
        // React Native keys modules by their reported name, so a module added here needs a name
        // none of the others uses. Arrays.asList gives a fixed-size list.
        return Arrays.asList(
                new RCTFeedbackManager(context),
                new RCTJDMarketManager(context),
                new RCTLiveBroadManager(context),
                new RCTLoginManager(context),
                new RCTPersistenceManager(context),
                new RCTPrivacyManager(context),
                new RCTPushManager(context),
                new RCTUserAgentManager(context),
                new RCTZiwuxianManager(context),
                new RCTShareManager(context),
                new SharePlatform(context),
                new JDReactPermissionModule(context));
    }

    @Nonnull
    @Override
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext context) {
        // An immutable empty list: no custom native views.
        return Collections.emptyList();
    }
}
