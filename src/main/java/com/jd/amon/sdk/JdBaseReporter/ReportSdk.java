/*
 * Acts as the single entry point of the reporting SDK. A lazily created process-wide instance is
 * initialized once with a context, user profile, log callback and debug flag, and that step builds
 * the Strategy and ReportCore that later calls rely on. Data reports must pass the strategy's
 * global switch and its per-type switch before they reach ReportCore, while exception reports go
 * straight to ReportCore. Until initialization finishes, strategy and reportCore are null, so
 * sends, listener registration and profile updates do nothing. ConfigBuilder offers a chained way
 * to gather the same settings.
 */
package com.jd.amon.sdk.JdBaseReporter;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.jd.amon.sdk.JdBaseReporter.core.ReportCore;
import com.jd.amon.sdk.JdBaseReporter.callback.IReportChannelErrorCallback;
import com.jd.amon.sdk.JdBaseReporter.callback.LogCallBack;
import com.jd.amon.sdk.JdBaseReporter.receiver.NetworkChangeReceiver;
import com.jd.amon.sdk.JdBaseReporter.entity.StategyEntity;
import com.jd.amon.sdk.JdBaseReporter.entity.UserProfile;
import com.jd.amon.sdk.JdBaseReporter.strategy.Strategy;
import com.jd.amon.sdk.JdBaseReporter.utils.DefaultLogCallBack;
import com.jd.amon.sdk.JdBaseReporter.utils.ReportLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ReportSdk {

    /**
     * volatile is what lets double-checked locking work here: without it another thread could see
     * a non-null reference to an instance that is not yet fully constructed.
     */
    private static volatile ReportSdk reportsdk;
    private Context context;
    private UserProfile userProfile;
    private Strategy strategy;
    private ReportCore reportCore;
    private IReportChannelErrorCallback reportChannelErrorCallback;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ReportSdk getReportsdk() {
        if(reportsdk == null){
            synchronized (ReportSdk.class){
                if(reportsdk == null){
                    reportsdk = new ReportSdk();
                }
            }
        }
        return reportsdk;
    }

    /**
     * Set true only at the end of interInit, and it is never reset, so every later initialize call
     * is ignored, including any new profile, callback or debug flag it carries.
     */
    private boolean isInitFinish;

    /**
     * Starts as a default so the getters have a callback to return even before initialization.
     */
    private LogCallBack logCallBack = new DefaultLogCallBack();

    private ReportSdk() {
    
    }

    /**
     * 执行初始化
     */
    private void interInit(Context context,UserProfile userProfile, LogCallBack logCallBack, boolean isDebug,IReportChannelErrorCallback channelErrorCallback) {
        // Repeat calls skip the whole block, so the first caller's settings win.
        if (!isInitFinish) {
            // Keeping the application context avoids holding a passed-in Activity for the life of
            // the process; a null context throws NullPointerException here.
            this.context = context.getApplicationContext();
            this.userProfile = userProfile;
            if (logCallBack != null) {
                this.logCallBack = logCallBack;
            }
            // Strategy has to exist before ReportCore is built, because the ReportCore constructor
            // reads it back through getReportsdk().getStrategy().
            strategy = new Strategy(this.context);
            reportCore = new ReportCore(this.context);
            ReportLog.isDebug = isDebug;
            this.reportChannelErrorCallback = channelErrorCallback;

            // 监听网络变化
            NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.context.registerReceiver(networkChangeReceiver,intentFilter);
            // Set last so hasInit reports true only once every component has been built.
            isInitFinish = true;
        }
    }
    public Context getContext(){
        return context;
    }

    /**
     * Returns the field as it stands, whereas getLogCallBack puts a default back if the field is
     * null.
     */
    public LogCallBack getCurrentLogCallBack() {
        return logCallBack;
    }

    /**
     * Returns null if either id is empty, or if initialization has not yet created the strategy.
     */
    public StategyEntity getEntity(String appId,String typeId){
        if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(typeId)) {
            if (strategy != null) {
                return strategy.getEntity(appId, typeId);
            }
        }
        return null;
    }

    public LogCallBack getLogCallBack() {
        if (logCallBack == null) {
            logCallBack = new DefaultLogCallBack();
        }
        return logCallBack;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public UserProfile getUserProfile(){
        return userProfile;
    }

    /**
     * 是否完成初始化
     */
    public boolean hasInit() {
        return isInitFinish;
    }

    /**
     * 初始化
     */
    public void initialize(Context context,UserProfile userProfile, LogCallBack logCallBack, boolean isDebug) {
        interInit(context,userProfile, logCallBack, isDebug, null);
    }

    public void initialize(Context context, UserProfile userProfile, boolean isDebug) {
        interInit(context, userProfile, null, isDebug, null);
    }

    /**
     * A null builder throws IllegalStateException; a builder whose context was never set fails
     * later in interInit when the application context is read.
     */
    public void initialize(ConfigBuilder configBuilder) {
        if (configBuilder == null) {
            throw new IllegalStateException("上报通道初始化失败");
        }
        // The builder's isPrintLog value becomes the ReportLog debug flag.
        interInit(configBuilder.context, configBuilder.userProfile,configBuilder.logCallBack, configBuilder.isPrintLog,
                configBuilder.reportChannelErrorCallback);
    }

    public void registStrategyChangeLisener(Strategy.IStrategyChange changeLisener){
        if(strategy != null) {
            strategy.addChangeListener(changeLisener);
        }
    }

    /**
     * 上报异常
     */
    public void reportChannelException(String methodName, Throwable throwable) {
        // Only the ConfigBuilder path can supply this callback; the other initialize overloads
        // pass null, which makes this method a no-op.
        if (reportChannelErrorCallback != null) {
            reportChannelErrorCallback.onChannelError(methodName, throwable);
        }
    }

    /**
     * 发送数据
     */
    public void sendData(ArrayList<HashMap<String,String>> map, String type, String typeId, String chId) {
        // Catching Throwable keeps any reporting failure from reaching the caller; only a stack
        // trace is printed.
        try {
            ReportLog.info("send data with typeid : " + typeId + ", chId : " + chId);
            // A null strategy means the SDK is not initialized, and the data is dropped.
            if (strategy != null) {
                // Both switches must be on. For example, if the type is enabled but the global
                // switch is off, nothing is sent.
                if (strategy.isTypeEnabled(typeId, chId) && strategy.isEnabled()) {
                    // 表明类型开关打开
                    reportCore.sendData(map, type, typeId, chId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送数据
     */
    public void sendData(HashMap<String, String> map, String type, String typeId, String chId) {
        // Same gate as the list overload, applied to a single record.
        try {
            ReportLog.info("send data with typeid : " + typeId + ", chId : " + chId);
            if (strategy != null) {
                if (strategy.isTypeEnabled(typeId, chId) && strategy.isEnabled()) {
                    // 表明类型开关打开
                    reportCore.sendData(map, type, typeId, chId);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 异常上报
     */
    public void sendException(ArrayList<HashMap<String, String>> map, String chId) {
        try {
            // Exceptions bypass both strategy switches; they only need an initialized core.
            if (reportCore != null) {
                ReportLog.warn("sendException() ignore strategy switch state");
                reportCore.sendException(map, chId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 异常上报
     */
    public void sendException(HashMap<String, String> map, String chId) {
        try {
            if (reportCore != null) {
                ReportLog.warn("sendException() ignore strategy switch state");
                reportCore.sendException(map, chId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置日志回调类
     */
    public void setLogCallBack(LogCallBack callBack) {
        // A null argument is replaced with a default so logCallBack stays non-null.
        if (callBack == null) {
            callBack = new DefaultLogCallBack();
        }
        this.logCallBack = callBack;
    }

    public void unRegisterStrategyChangeListener(Strategy.IStrategyChange changeLisener){
        if(strategy != null) {
            strategy.removeChangeListener(changeLisener);
        }
    }

    /**
     * Changes the shared profile object in place; before initialization it does nothing.
     */
    public void updateAccountId(String accountId){
        if(userProfile != null) {
            userProfile.setAccountId(accountId);
        }
    }

    public void updateUUID(String uuid){
        if(userProfile != null) {
            userProfile.setUuid(uuid);
        }
    }

    /**
     * 链式构建者
     */
    public static class ConfigBuilder {
        /**
         * initialize(ConfigBuilder) reads these fields directly. Any field left unset stays null
         * or false, so a missing log callback falls back to the default, and a missing channel
         * callback turns reportChannelException into a no-op.
         */
        private Context context;
        private UserProfile userProfile;
        private LogCallBack logCallBack;
        private boolean isPrintLog;
        private IReportChannelErrorCallback reportChannelErrorCallback;

        /**
         * Each call returns a fresh builder with every field unset.
         */
        public static ConfigBuilder newInstance() {
            return new ConfigBuilder();
        }

        public ConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ConfigBuilder setIsDebug(boolean isPrintLog) {
            this.isPrintLog = isPrintLog;
            return this;
        }

        public ConfigBuilder setLogCallBack(LogCallBack logCallBack) {
            this.logCallBack = logCallBack;
            return this;
        }

        public ConfigBuilder setReportChannelCallback(IReportChannelErrorCallback callback) {
            this.reportChannelErrorCallback = callback;
            return this;
        }
        
        public ConfigBuilder setUserProfile(UserProfile profile){
        	this.userProfile = profile;
            return this;
        }
    }
}
