/*
 * Application start-up: keeps the single instance for static access, gives the React framework the
 * app's package, then starts each SDK in a fixed order. The same AppParamProvider object feeds
 * both analytics and the crash handler, so they report identical app and user details. The push
 * service class name is written to the push preferences just before JDPush.init.
 */
package com.ixvivex;

import android.app.Application;

import com.ixvivex.react.AppReactPackage;
import com.ixvivex.react.modules.feedback.Feedback;
import com.ixvivex.react.modules.push.JDPush;
import com.ixvivex.react.modules.upgrade.UpgradeManager;
import com.ixvivex.react.modules.ziwuxian.JDMaUtils;
import com.ixvivex.share.JDShare;
import com.jd.un.push.fcm.PushIntentService;
import com.jd.un.push.fcm.util.PushSPUtil;
import com.jm.performance.JmAnalyze;
import com.jm.performance.crash.HawkExcepHandlerProxy;
import com.weltetia.common.jdreactFramework.utils.ReactUtils;
import com.weltetia.sdk.oklog.OKLog;

import id.vellatec.base.LiveBase;

/**
 * The app: hands its React Native package to the framework and starts the SDK parts.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    /**
     * Returns null until onCreate has run; afterwards it is the one application object of the
     * process.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ReactUtils.setPackageManger(new AppReactPackage());
        // The SDK parts' init calls, one line each.
        LiveBase.init(this);
        JDShare.init(this, "id.vellatec.fileprovider");
        OKLog.init(this);
        JDMaUtils.init(this);
        // register takes the application before check runs.
        UpgradeManager.register(this);
        UpgradeManager.check();
        AppParamProvider params = new AppParamProvider();
        JmAnalyze.init(params);
        HawkExcepHandlerProxy.init(this, params);
        Feedback.register(this);
        // the push SDK's PushMessageReceiver starts the service this names for each message
        PushSPUtil.getInstance().put(this, "jsp_intentService", PushIntentService.class.getName());
        JDPush.init(this);
    }
}
