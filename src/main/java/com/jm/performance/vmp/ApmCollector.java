/*
 * Builds buried-point and exception events and hands them to StaticsAgent, doing the sending on
 * RxJava io threads through startApmAction. The event senders first check a per-module flag from
 * StaticsAgent and return early when it is off; getFunList, sendCommonBuried and uploadAllData
 * skip that check. All sends share one lazily built ClientInfo taken from JmAnalyze's param
 * provider. Without a provider, most tasks return without sending.
 */
package com.jm.performance.vmp;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.jd.apm.entity.BuriedBiz;
import com.jd.apm.entity.ClientInfo;
import com.jd.apm.entity.KeepLiveBiz;
import com.jd.apm.entity.SysExceptionBiz;
import com.jd.apm.helper.ApmType;
import com.jd.apm.helper.StaticsAgent;
import com.jm.performance.AnayzeParamProvider;
import com.jm.performance.JmAnalyze;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.UUID;

/**
 * 埋点信息收集中心
 * 内部方法使用 {@link ApmCollector#startApmAction}方法创建异步任务
 */
public class ApmCollector {
    /**
     * Kept once built. The pin, IP and random sid captured at the first build are reused for every
     * later event in the process.
     */
    private static ClientInfo mClientInfo;

    /**
     * Event names used as BuriedBiz ids. PLUGIN_AUTO_LOGIN is the id pluginStartTimeElapse sends
     * under.
     */
    public static String WEB_PLUGIN_CRASH = "webPluginCrash";

    public static String WEB_SHOW_TIME_ELAPSE = "webShowTimeElapse";

    public static String PLUGIN_AUTO_LOGIN = "pluginStartupAutoLogin";

    /**
     * 创建埋点客户端信息实体类
     * 创建后缓存在内存中复用
     */
    public static ClientInfo createClientInfo() {
        if (mClientInfo != null) return mClientInfo;
        AnayzeParamProvider paramProvider = JmAnalyze.paramProvider();
        // A missing provider returns null without caching anything, so a later call can still
        // build the info.
        if (paramProvider == null) return null;
        StaticsAgent.getFuncList();
        mClientInfo = new ClientInfo();
        mClientInfo.platform = "android";
        mClientInfo.platformVersion = paramProvider.getVersionName();
        mClientInfo.deviceId = paramProvider.getDeviceId();
        mClientInfo.channel = paramProvider.getChannel();
        mClientInfo.brand = Build.BRAND + "_" + Build.MODEL; //厂商(小米) + 型号(mix2)
        mClientInfo.osVersion = Build.VERSION.RELEASE;//系统版本(8.0.0)
        // A fresh random id is made only when the cache is empty, so all events from one process
        // share the same sid.
        mClientInfo.sid = UUID.randomUUID().toString();
        String pin = paramProvider.getPin();
        // A null pin is stored as an empty string.
        if (pin == null) {
            pin = "";
        }
        mClientInfo.pin = pin;
        mClientInfo.clientIp = paramProvider.getClientIp();//ip

        return mClientInfo;
    }

    /**
     * 异步获取功能配置列表
     */
    public static void getFunList() {
        startApmAction(() -> {
            StaticsAgent.getFuncList();
        });
    }

    /**
     * Does nothing unless the SYS_EXCEPTION flag is on. The timestamp is read from the provider
     * when the task runs on the io thread, not when this method is called.
     */
    public static void onSysError(final Context context, final int type, final String businessCode, final String desc) {
        if (!StaticsAgent.getFlagByFuncName(ApmType.ModuleType.SYS_EXCEPTION)) return;
        startApmAction(new Action() {
            @Override
            public void run() throws Exception {
                final AnayzeParamProvider paramProvider = JmAnalyze.paramProvider();
                if (paramProvider == null) return;
                ClientInfo clientInfo = createClientInfo();
                if (clientInfo == null) return;
                SysExceptionBiz.Builder builder = SysExceptionBiz.newBuilder();
                builder.type(type)
                        .businessCode(businessCode)
                        .description(desc);
                builder.opdate(paramProvider.getTimestamp());
                StaticsAgent.sendBiz(context, clientInfo, builder.build());
            }
        });
    }

    /**
     * httpErrorOrSslError decides where errorCode goes: extend4 when true, extend5 when false.
     */
    public static void onWebViewError(final Context context, final boolean httpErrorOrSslError, final String identification, final String requestUrl, final String errorCode, final String errorMsg) {
        if (!StaticsAgent.getFlagByFuncName(ApmType.ModuleType.BURIED))
            return;
        startApmAction(new Action() {
            @Override
            public void run() throws Exception {
                AnayzeParamProvider paramProvider = JmAnalyze.paramProvider();
                if (paramProvider == null) return;
                BuriedBiz.Builder builder = BuriedBiz.newBuilder(WEB_PLUGIN_CRASH);
                builder.extend1(identification);
                builder.opdate(paramProvider.getTimestamp());
                builder.extend2(paramProvider.getVenderId());
                builder.extend3(requestUrl);
                if (httpErrorOrSslError) {
                    builder.extend4(errorCode);
                } else {
                    builder.extend5(errorCode);
                }
                builder.extend6(errorMsg);
                //get ip
                try {
                    // The DNS lookup of the request URL's host runs on the io thread. Any parse or
                    // lookup exception records UnknownHost in extend7 instead.
                    builder.extend7(InetAddress.getByName(Uri.parse(requestUrl).getHost()).getHostAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                    builder.extend7("UnknownHost");
                }
                StaticsAgent.sendBiz(context, createClientInfo(), builder.build());
            }
        });
    }

    /**
     * Fields are filled on the caller's thread, while opdate is stamped later inside
     * sendCommonBuried. A null exInfo becomes an empty string.
     */
    public static void pluginStartTimeElapse(final Context context, final String identification, final String startId, final String timeCollect, final String exInfo) {
        if (!StaticsAgent.getFlagByFuncName(ApmType.ModuleType.BURIED))
            return;
        AnayzeParamProvider paramProvider = JmAnalyze.paramProvider();
        if (paramProvider == null) return;
        BuriedBiz.Builder builder = BuriedBiz.newBuilder(PLUGIN_AUTO_LOGIN);
        builder.extend1(identification)
                .extend2(paramProvider.getVenderId())
                .extend3(timeCollect)
                .extend4(startId)
                .extend5(exInfo == null ? "" : exInfo);
        sendCommonBuried(context, builder.build());
    }

    /**
     * venderId comes from the argument rather than the provider, but the provider must still exist
     * to continue.
     */
    public static void webShowTimeElapse(final Context context, final String identification, final String venderId) {
        if (!StaticsAgent.getFlagByFuncName(ApmType.ModuleType.BURIED))
            return;
        AnayzeParamProvider paramProvider = JmAnalyze.paramProvider();
        if (paramProvider == null) return;
        BuriedBiz.Builder builder = BuriedBiz.newBuilder(WEB_SHOW_TIME_ELAPSE);
        builder.extend1(identification)
                .extend2(venderId);
        sendCommonBuried(context, builder.build());
    }

    /**
     * 插件启动
     *
     * @param identification 可区分插件的不变量
     */
    public static void sendPluginStartUp(final Context context, String identification, String msg) {
        if (!StaticsAgent.getFlagByFuncName(ApmType.ModuleType.BURIED))
            return;
        AnayzeParamProvider paramProvider = JmAnalyze.paramProvider();
        if (paramProvider == null) return;
        // The flags follow TextUtils.isEmpty: for example, a null msg gives extend4 "1", and a
        // non-empty identification gives extend5 "0".
        BuriedBiz.Builder builder = BuriedBiz.newBuilder("pluginStartup");
        builder.extend1(identification)
                .extend2(paramProvider.getVenderId())
                .extend3(msg)
                .extend4(TextUtils.isEmpty(msg) ? "1" : "0")
                .extend5(!TextUtils.isEmpty(identification) ? "0" : "1");
        sendCommonBuried(context, builder.build());
    }

    /**
     * post通用埋点数据 注意空指针
     */
    public static void sendCommonBuried(final Context context, final BuriedBiz builder) {
        startApmAction(new Action() {
            @Override
            public void run() throws Exception {
                ClientInfo clientInfo = createClientInfo();
                if (clientInfo == null) return;
                AnayzeParamProvider paramProvider = JmAnalyze.paramProvider();
                if (builder != null) {
                    builder.setOpdate(paramProvider.getTimestamp());
                }
                StaticsAgent.sendBiz(context, clientInfo, builder);
            }
        });
    }

    /**
     * post 进程保活相关
     */
    public static void sendKeepLiveBuried(final Context context, final KeepLiveBiz biz) {
        if (!StaticsAgent.getFlagByFuncName(ApmType.ModuleType.KEEPLIVE))
            return;
        startApmAction(new Action() {
            @Override
            public void run() throws Exception {
                ClientInfo clientInfo = createClientInfo();
                if (clientInfo == null) return;
                StaticsAgent.sendBiz(context, clientInfo, biz);
            }
        });
    }

    /**
     * 上传全部埋点数据
     */
    public static void uploadAllData(final Context context) {
        startApmAction(new Action() {
            @Override
            public void run() throws Exception {
                ClientInfo clientInfo = createClientInfo();
                if (clientInfo == null) return;
                StaticsAgent.uploadAllData(context, clientInfo);
            }
        });
    }

    /**
     * 在 io 线程执行任务，提供给{@link ApmTimeElapseCollector}
     */
    static void startApmAction(Action action) {
        // Runs the action on an RxJava io thread. An error it throws is printed by the error
        // consumer on subscribe.
        Completable.fromAction(action)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, throwable -> throwable.printStackTrace());
    }

}
