/*
 * Gathers app and device facts and sends push requests. getMetaData underlies the app id, secret
 * and config getters, which read manifest meta-data; other getters read package info, Build
 * values, a device UUID and, asynchronously, a Firebase token. The assembling methods put the
 * caller's values into a small JSON object and hand it with a command to
 * JDPushMsgPackage.packageMessage. They then pass the page to PushShortSocket.createSocket with
 * the token source and the manifest app id. The remaining helpers query ActivityManager for
 * running services and processes, or turn strings into numbers and status text; the class keeps no
 * state besides its log tag.
 */
package com.jd.un.push.fcm.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.jd.un.push.fcm.connect.PushShortSocket;
import com.jd.un.push.fcm.datahandle.JDPushMsgPackage;
import com.jd.un.push.fcm.entity.MessagePage;
import com.jd.un.push.fcm.util.logs.LogImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * <p/>
 * 公共方法
 */
public class CommonUtil {

    private final static String TAG = "CommonUtil";


    /**
     * 判断service是否已经启动
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        // Asks for up to Integer.MAX_VALUE entries, in effect every service the system reports,
        // and compares each by fully qualified class name.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the name of the calling process by matching its pid among running app processes, or
     * null when the ActivityManager is unavailable or no entry matches.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null) {
            return null;
        }
        // An exception from one entry is logged and the scan goes on to the next.
        for (ActivityManager.RunningAppProcessInfo res : mActivityManager.getRunningAppProcesses()) {
            try {
                if (res.pid == pid) {
                    return res.processName;
                }
            } catch (Exception e) {
                LogImpl.getInstance().e(TAG, e.toString());
            }
        }
        return null;
    }

    /**
     * 获取在manifest中配置的appid
     */
    public static String getAppID(Context mContext) {
        // A missing key yields "" rather than null, so callers test it with TextUtils.isEmpty.
        Object appid_O = getMetaData(mContext, "JDPUSH_APPID");

        if (appid_O == null) {
            LogImpl.getInstance().e(TAG, "检查下APPID配置");
            return "";
        }
        // toString is needed because a numeric manifest value is stored as an Integer, so 12345
        // comes back as the string "12345".
        return appid_O.toString();
    }

    /**
     * 获取环境配置，未配置时返回0
     */
    public static String getEnvir(Context mContext) {
        // Returns the raw value as text, so a numeric 1 in the manifest comes back as "1".
        Object environment = getMetaData(mContext, "PUSH_ENVIR");

        if (environment == null) {
            return "0";
        }
        return environment.toString();
    }

    /**
     * 是否启用系统通知，未配置时返回0
     */
    public static String getUseNotify(Context mContext) {
        Object useNotify = getMetaData(mContext, "PUSH_USENOTIFY");

        if (useNotify == null) {
            return "0";
        }
        return useNotify.toString();
    }

    /**
     * sdk log开关，未配置时返回0
     */
    public static String getLogCat(Context mContext) {
        Object sdkLogOnOff = getMetaData(mContext, "PUSH_LOG");

        if (sdkLogOnOff == null) {
            return "0";
        }
        return sdkLogOnOff.toString();
    }


    /**
     * Unlike getAppID, a missing secret returns null, not "", after logging.
     */
    public static String getAppSecret(Context mContext) {

        Object appid_O = getMetaData(mContext, "JDPUSH_APPSECRET");

        if (appid_O == null) {
            LogImpl.getInstance().e(TAG, "检查下APP SECRET配置");
            return null;
        }
        return appid_O.toString();

    }

    /**
     * Reads this app's own ApplicationInfo with GET_META_DATA and returns the raw Bundle value for
     * key, or null when the lookup fails, there is no meta-data bundle or the key is absent.
     * Errors are caught as well as exceptions, so a failing lookup never propagates to callers.
     */
    public static Object getMetaData(Context mContext, String key) {
        ApplicationInfo appInfo = null;
        Object appid_O = null;
        try {
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle bundle = appInfo.metaData;
                if (bundle != null) {
                    appid_O = bundle.get(key);
                }
            }
        } catch (Exception | Error e) {
            LogImpl.getInstance().e(TAG, "getApplicationInfo异常了");
        }
        return appid_O;
    }

    //包名
    public static String getPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();

        // Stays "0" if the package lookup fails.
        String packageName = "0";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageName = packInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageName;
    }

    //版本名
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();

        // versionName stays "0" if the lookup fails.
        String versionName = "0";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 获取系统SDK版本号
     */
    public static String getSdkVersion() {
        // The API level as text, e.g. 33 becomes "33"; sent as osVersion.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Returns defaultValue for null or non-numeric input, for example ("x", 5) gives 5.
     */
    public static int stringToInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * 去掉"."后转为整数，解析失败返回0
     */
    public static int replace(String value) {
        try {
            // Dots are removed before parsing, so "1.0.20" becomes "1020" and then 1020; a null
            // value throws NullPointerException, which is not caught here.
            return Integer.parseInt(value.replaceAll("\\.", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * 解析状态码
     */
    public static String analysisCode(String code) {
        String msg;
        // A null code throws NullPointerException from the switch. Codes 2, 5000 and 5001 share
        // one message, as do 3 and 5003; any other code gets the default.
        switch (code) {
            case "0":
                msg = "成功";
                break;
            case "1":
                msg = "解析错误";
                break;
            case "2":
                msg = "内部服务错误";
                break;
            case "3":
                msg = "参数错误";
                break;
            case "5000":
                msg = "内部服务错误";
                break;
            case "5001":
                msg = "内部服务错误";
                break;
            case "5003":
                msg = "参数错误";
                break;
            default:
                msg = "未知错误";
                break;
        }
        return msg;
    }

    /**
     * 绑定 或者 解绑 注册信息
     */
    public static void assembledData(Context mContext, int dev_src, String clientid, String devToken, short cmdString) {
        // Nothing is sent when either value is empty; only the log records it.
        if (TextUtils.isEmpty(clientid) || TextUtils.isEmpty(devToken)) {
            LogImpl.getInstance().e(TAG, "clientId或者deviceToken为空 ");
            return;
        }
        try {

            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("pin", clientid);
            mJsonObject.put("deviceToken", devToken);
            // These three keys are what PushMsgFormat.getBindClientIDPage and
            // getUnBindClientIDPage read, DEVMODLE with getInt.
            mJsonObject.put("DEVMODLE", dev_src);
            // The packed page goes to PushShortSocket together with the token source and manifest
            // app id; only JSONException is caught, so other failures reach the caller.
            MessagePage body = JDPushMsgPackage.getInstance().packageMessage(mContext, cmdString, mJsonObject.toString());
            LogImpl.getInstance().e(TAG, body.toString());
            PushShortSocket.getInstance().createSocket(mContext, body, dev_src, getAppID(mContext));
        } catch (JSONException e) {
            LogImpl.getInstance().e(TAG, "绑定或者解绑失败");
        }
    }

    /**
     * 注册信息
     */
    public static void registerDevTokenAssembledData(Context mContext, int dev_src, String devToken, short cmdString) {
        int status;
        // pushEnable is 1 when notifications are enabled, else 0; PushMsgFormat.getRegisterPage
        // works out the same value again itself.
        if (NotificationUtil.isNotificationOpen(mContext)) {
            status = 1;
        } else {
            status = 0;
        }
        LogImpl.getInstance().e(TAG, "注册数据统一处理----------------");
        // An empty token skips sending and only logs.
        if (!TextUtils.isEmpty(devToken)) {
            LogImpl.getInstance().e(TAG, "deviceToken" + devToken);
            try {
                JSONObject mJsonObject = new JSONObject();
                mJsonObject.put("deviceToken", devToken);
                mJsonObject.put("DEVMODLE", dev_src);
                mJsonObject.put("pushEnable", status);
                MessagePage body = JDPushMsgPackage.getInstance().packageMessage(mContext, cmdString, mJsonObject.toString());
                LogImpl.getInstance().e(TAG, body.toString());
                PushShortSocket.getInstance().createSocket(mContext, body, dev_src, getAppID(mContext));
            } catch (JSONException e) {
                LogImpl.getInstance().e(TAG, "注册DT失败");
            }
        } else {
            LogImpl.getInstance().e(TAG, "deviceToken为空 注册失败");
        }
    }

    /**
     * 记录打开消息点击通知
     */
    public static void recordOpenPushInfoAssembledData(Context mContext, int dev_src, String appid, String flowId, String msgId, String deviceToken, short cmdString, String echo, int msgType) {
        // No value is checked here; a null String put into the JSON leaves its key out, and
        // PushMsgFormat.getOpenMsgPage then reads that key as "". That builder also ignores the
        // appid written here and reads the app id from the manifest again.
        try {
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("flowId", flowId);
            mJsonObject.put("appid", appid);
            mJsonObject.put("deviceTokenSrc", dev_src);
            mJsonObject.put("deviceToken", deviceToken);
            mJsonObject.put("msgId", msgId);
            mJsonObject.put("echo", echo);
            mJsonObject.put("msgType", msgType);
            MessagePage body = JDPushMsgPackage.getInstance().packageMessage(mContext, cmdString, mJsonObject.toString());
            PushShortSocket.getInstance().createSocket(mContext, body, dev_src, getAppID(mContext));
        } catch (JSONException e) {
            LogImpl.getInstance().e(TAG, "recordOpenPush失败");
        }
    }

    /**
     * 消息返回到达
     */
    public static void messageArrivedAssembledData(Context mContext, int dev_src, String appid, String msgseq, String echo, Short cmdString) {
        try {
            // Keys match PushMsgFormat.getMessageArrived, which requires msgseq and echo, so a
            // null one leaves its key out and that builder returns null.
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("appid", appid);
            mJsonObject.put("msgseq", msgseq);
            mJsonObject.put("echo", echo);
            MessagePage body = JDPushMsgPackage.getInstance().packageMessage(mContext, cmdString, mJsonObject.toString());
            PushShortSocket.getInstance().createSocket(mContext, body, dev_src, getAppID(mContext));
        } catch (JSONException e) {
            LogImpl.getInstance().e(TAG, "messageArrived失败");
        }
    }

    /**
     * 获取deviceToken
     */
    public static void getDeviceToken(final MakeDeviceTokenListener listener) {
        // Asynchronous: the listener is called once the Firebase instance-id task completes, with
        // the token on success and "" on failure; a null listener is skipped.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        String token = "";
                        if (task.isSuccessful()) {
                            InstanceIdResult mInstanceIdResult = task.getResult();
                            token = mInstanceIdResult.getToken();
                        }
                        if (listener != null) {
                            listener.getDeviceToken(token);
                        }
                    }
                });
    }

    /**
     * 获取uuid
     */
    public static String getUuid(Context ctx) {
        //判断是否具有权限
        boolean permissionFlag = ctx.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, ctx.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Without READ_PHONE_STATE granted, "" is returned without asking DeviceIdUtil.
        if (permissionFlag) {
            // genarateDeviceUUID is called up to three times; its result is returned only when
            // non-empty and accepted by isValidDeviceUUID, otherwise "".
            if (!TextUtils.isEmpty(DeviceIdUtil.genarateDeviceUUID(ctx))
                    && DeviceIdUtil.isValidDeviceUUID(DeviceIdUtil.genarateDeviceUUID(ctx))) {
                return DeviceIdUtil.genarateDeviceUUID(ctx);
            }
            return "";
        } else {
            return "";
        }
    }

    /**
     * @return deviceToken
     */
    @Deprecated
    public static String makeDeviceToken(Context context) {
        StringBuilder sb = new StringBuilder();
        // The token is a fixed prefix, twelve digits and the ANDROID_ID: each digit is a Build
        // string's length mod 10, so a 13-character MODEL adds 3. A null ANDROID_ID is appended as
        // the text "null".
        sb.append("JD2");
        sb.append(Build.BOARD.length() % 10);
        sb.append(Build.BRAND.length() % 10);
        sb.append(Build.DEVICE.length() % 10);
        sb.append(Build.DISPLAY.length() % 10);
        sb.append(Build.HOST.length() % 10);
        sb.append(Build.ID.length() % 10);
        sb.append(Build.MANUFACTURER.length() % 10);
        sb.append(Build.MODEL.length() % 10);
        sb.append(Build.PRODUCT.length() % 10);
        sb.append(Build.TAGS.length() % 10);
        sb.append(Build.TYPE.length() % 10);
        sb.append(Build.USER.length() % 10);
        sb.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        return sb.toString();
    }

    /**
     * 发送删除DeviceToken的请求
     */
    public static void removeDeviceToken(Context mContext, int devSrc, String deviceToken, short command) {
        JSONObject mJsonObject;
        try {
            mJsonObject = new JSONObject();
            // A missing secret is null here and put leaves appSecret out, so
            // PushMsgFormat.getUnBindDTPage, which requires it, returns null for such a body.
            // appid is written as text and parsed there, and a JSONException is dropped without
            // logging.
            mJsonObject.put("appSecret", getAppSecret(mContext));
            mJsonObject.put("appid", getAppID(mContext));
            mJsonObject.put("deviceToken", deviceToken);
            MessagePage body = JDPushMsgPackage.getInstance().packageMessage(mContext, command, mJsonObject.toString());
            PushShortSocket.getInstance().createSocket(mContext, body, devSrc, getAppID(mContext));
        } catch (JSONException e) {
        }
    }


    /**
     * isProessRunning 判断进程是否运行
     */
    public static boolean isProessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = activityManager
                .getRunningAppProcesses();
        // The whole list is scanned without stopping early; the result is true if any process name
        // equals proessName.
        for (ActivityManager.RunningAppProcessInfo info : lists) {
            if (info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * 当前服务是否运行  true运行中  false已停止
     */
    public static boolean isServiceRunning(Context context, String stringClassName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 30 running services are checked, so a match further down the list is
        // reported as false.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);

        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(stringClassName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public static String getSdkVer(Context mContext) {
        // A fixed literal; the context is not read. Sent as sdkVersion in registration bodies.
        return "1.0.20"; //sdkVersion
    }

    /**
     * 设备ROM信息，当前固定返回空字符串
     */
    public static String getDeviceVersion() {
        // Sent as deviceRom by PushMsgFormat.getRegisterPage.
        return "";
    }
}
