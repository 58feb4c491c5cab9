/*
 * Sends push events (message arrived, notification clicked, device token, debug log) to the host
 * app as broadcasts. Their action is built from CommonUtil.getPackageName(context). Each public
 * Bundle method puts an action type and a message under shared "bc_push_app_" keys and passes them
 * to the private sendMsgToAppBroadcast. That method either targets a stored receiver class or
 * limits delivery to the host package. A separate overload sends "bc_app_" extras to a fixed
 * receiver class in a given package. All sending errors are caught and logged rather than thrown.
 */
package com.jd.un.push.fcm.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.jd.un.push.fcm.util.logs.LogImpl;

public class SendBroadcastUtil {

    static final String TAG = SendBroadcastUtil.class.getSimpleName();

    /**
     * The intent is made explicit to a fixed receiver class inside app_package_name. It uses
     * "bc_app_" keys, unlike the "bc_push_app_" keys of the Bundle path, so receivers must read
     * different keys for each path.
     */
    public static void sendMsgToAppBroadcast(Context context, int action_type, String action_msg, String app_id, String app_package_name) {
        try {
            Intent intent = new Intent(CommonUtil.getPackageName(context) + ".msg.receiver.action");
            // setFlags replaces any flags already on the intent rather than adding to them.
            if (Build.VERSION.SDK_INT >= 12) {
                // 0x20 即 FLAG_INCLUDE_STOPPED_PACKAGES（API 12 起可用）
                intent.setFlags(0x00000020);
            }
            intent.putExtra("bc_app_id", app_id);
            intent.putExtra("bc_app_action_type", action_type);
            intent.putExtra("bc_app_action_msg", action_msg);
            intent.setClassName(app_package_name, "com.weltetia.jdpush_new.PushMessageReceiver");
            context.sendBroadcast(intent);

        }catch (Exception e){
            LogImpl.getInstance().e(TAG, e.toString());
        }


    }


    /**
     * 发送消息到达广播
     * @param context 上下文
     * @param action_type 消息类型
     * @param action_msg 消息
     */
    public static void sendMessageArrivedBroadcast(Context context, int action_type, String action_msg) {
        Bundle bundlePushAppMessage = new Bundle();
        bundlePushAppMessage.putInt("bc_push_app_action_type", action_type);
        bundlePushAppMessage.putString("bc_push_app_action_msg", action_msg);
        sendMsgToAppBroadcast(context, bundlePushAppMessage);
    }


    public static void sendNotificationClickedBroadcast(Context context, int action_type, int notificationClick,  String action_msg) {
        Bundle mNotificationMessage = new Bundle();
        mNotificationMessage.putInt("bc_push_app_action_type", action_type);
        mNotificationMessage.putInt("bc_app_action_notification_click", notificationClick);
        mNotificationMessage.putString("bc_push_app_action_msg", action_msg);
        sendMsgToAppBroadcast(context, mNotificationMessage);
    }

    public static void sendDeviceTokenBroadcast(Context context, int action_type, int model, String action_msg) {
        Bundle bundlePushDeviceToken = new Bundle();
        bundlePushDeviceToken.putInt("bc_push_app_action_type", action_type);
        // The key is spelled "modle", and receivers must look up this exact string.
        bundlePushDeviceToken.putInt("bc_push_app_action_modle", model);
        bundlePushDeviceToken.putString("bc_push_app_action_msg", action_msg);
        sendMsgToAppBroadcast(context, bundlePushDeviceToken);
    }

    public static void sendDebugLogToBroadcast(Context context, int action_type, String action_msg) {
        // A value of "0" turns debug-log broadcasts off entirely, and any other value sends them.
        if (CommonUtil.getLogCat(context).equals("0")) {
            return;
        } else {
            Bundle bundlePushDebugLog = new Bundle();
            bundlePushDebugLog.putInt("bc_push_app_action_type", action_type);
            bundlePushDebugLog.putString("bc_push_app_action_msg", action_msg);
            sendMsgToAppBroadcast(context, bundlePushDebugLog);
        }
    }

    /**
     * 发送消息（到达/点击/注册成功/debug日志）
     */
    private static void sendMsgToAppBroadcast(Context context, Bundle bundle) {
        try {
            Intent intent = new Intent(CommonUtil.getPackageName(context) + ".msg.receiver.action");
            if (Build.VERSION.SDK_INT >= 12) {
                // 0x20 即 FLAG_INCLUDE_STOPPED_PACKAGES（API 12 起可用）
                intent.setFlags(0x00000020);
            }

            intent.putExtras(bundle);

            // When the stored receiver class is set, the broadcast is made explicit to the host
            // package; otherwise it goes out by action, limited to the host package.
            final String JspPushReceiver = String.valueOf(PushSPUtil.getInstance().get(context, "fcm_jsp_push", ""));
            if (!TextUtils.isEmpty(JspPushReceiver) && !TextUtils.isEmpty(CommonUtil.getPackageName(context))) {
                intent.setClassName(CommonUtil.getPackageName(context), JspPushReceiver);
            } else {
                intent.setPackage(context.getPackageName());
            }
            // Any exception in building or sending, including the preference read, is caught below
            // and only logged, so callers get no failure signal.
            context.sendBroadcast(intent);
        }catch (Exception e){
            LogImpl.getInstance().e(TAG, e.toString());
        }


    }
}
