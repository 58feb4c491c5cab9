/*
 * Builds the MessagePage for each outgoing request. Each method fixes or receives a command code,
 * parses the caller's JSON, and adds app settings and device facts from CommonUtil;
 * getUnBindDTPage instead takes everything from its input. It then stores a newly built JSON
 * object, serialized, as the message body. The keys read here are the ones CommonUtil's assembling
 * methods pass to JDPushMsgPackage.packageMessage: deviceToken and DEVMODLE for register, plus pin
 * for bind and unbind, the open and arrival fields, and appid, deviceToken and appSecret for token
 * removal. A missing required value, a parse failure or a non-numeric app id makes a method return
 * null instead of a page, so callers must check for null.
 */
package com.jd.un.push.fcm.jsonformat;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jd.un.push.fcm.entity.MessagePage;
import com.jd.un.push.fcm.util.CommonUtil;
import com.jd.un.push.fcm.util.NetWorkUtil;
import com.jd.un.push.fcm.util.NotificationUtil;
import com.jd.un.push.fcm.util.RomUtil;
import com.jd.un.push.fcm.util.logs.LogImpl;
import com.jd.un.push.helper.JDPushHelper;

import org.json.JSONObject;

public class PushMsgFormat {

    private static final String TAG = PushMsgFormat.class.getSimpleName();

    /**
     * 返回注册消息bean
     */
    public static MessagePage getRegisterPage(Context context, String json) {
        MessagePage message = new MessagePage();
        // Fixed command code for this request; the other fixed codes here are 1003, 1005, 1007 and
        // 1009, while getOpenMsgPage takes its code from the caller.
        message.setCommand((short) 1001);

        // pushEnable comes from the app's current notification setting, 1 when enabled and 0
        // otherwise, not from the input JSON.
        int status;
        if (NotificationUtil.isNotificationOpen(context)) {
            status = 1;
        } else {
            status = 0;
        }
        try {
            //1.获取AppId
            String AppId = CommonUtil.getAppID(context);
            //2.获取AppSecret
            String AppSecret = CommonUtil.getAppSecret(context);

            String language = JDPushHelper.getInstance().getLanguage();

            JSONObject jsonObject = new JSONObject(json);
            //3.获取token
            String deviceToken = jsonObject.getString("deviceToken");

            // getInt throws if DEVMODLE is missing or not numeric, which lands in the catch and
            // returns null; the value is sent on as deviceTokenSrc.
            int deviceTokenSrc = jsonObject.getInt("DEVMODLE");
            // Only the app id and token are required here; a missing secret comes back from
            // getAppSecret as null, and put with a null value leaves appSecret out of the body.
            if (TextUtils.isEmpty(AppId)
                    || TextUtils.isEmpty(deviceToken)) {
                return null;
            }

            // Integer.valueOf turns the manifest id into a JSON number, so "12345" is sent as
            // 12345; a non-numeric id throws NumberFormatException and the method returns null.
            JSONObject userInfo = new JSONObject();
            //4.AppId
            userInfo.put("appid", Integer.valueOf(AppId));
            //5.AppSecret
            userInfo.put("appSecret", AppSecret);
            //6.token
            userInfo.put("deviceToken", deviceToken);
            //7.获取系统SDK版本号
            userInfo.put("osVersion", CommonUtil.getSdkVersion());
            //8.获取VersionName
            userInfo.put("appVersion", CommonUtil.getVersionName(context));
            //9.设备类型
            userInfo.put("deviceType", 2);
            //10.包名
            userInfo.put("pkgName", CommonUtil.getPackageName(context));
            //11.UUID
            userInfo.put("uuid", CommonUtil.getUuid(context));
            // Logs the device category at error level before it is added below.
            LogImpl.getInstance().e(TAG, "====dev_src:%s", RomUtil.getDevice());
            //12.设备类别
            userInfo.put("deviceCategory", RomUtil.getDevice());
            //13.Token来源
            userInfo.put("deviceTokenSrc", deviceTokenSrc);
            //14.get sdkVer
            userInfo.put("sdkVersion", CommonUtil.getSdkVer(context));
            //15.get deviceBrand
            userInfo.put("deviceBrand", Build.MODEL);
            //16.get deviceRom
            userInfo.put("deviceRom", CommonUtil.getDeviceVersion());
            //17.get language
            userInfo.put("language", language);
            //18.通知开关的状态
            userInfo.put("pushEnable", status);

            // The body is set only after every field was added; any failure before this point goes
            // to the catch and returns null.
            message.setMsgBody(userInfo.toString());
        } catch (Exception e) {
            return null;
        }

        return message;
    }


    /**
     * 绑定deviceToken
     */
    public static MessagePage getBindClientIDPage(Context context, String json) {
        MessagePage message = new MessagePage();
        // Bind and unbind build the same four-field body; only the command code, 1003 here and
        // 1005 there, tells them apart.
        message.setCommand((short) 1003);
        try {
            //服务器分配的AppId
            String AppId = CommonUtil.getAppID(context);
            //App SecretKey
            String AppSecret = CommonUtil.getAppSecret(context);

            JSONObject jsonObject = new JSONObject(json);
            //用户名
            String userName = jsonObject.getString("pin");
            // The value is not kept, but the call still throws when DEVMODLE is missing or not
            // numeric, so such input yields null.
            jsonObject.getInt("DEVMODLE");
            String deviceToken = jsonObject.getString("deviceToken");
            // Unlike registration, the secret is required as well.
            if (TextUtils.isEmpty(AppId)
                    || TextUtils.isEmpty(deviceToken)
                    || TextUtils.isEmpty(AppSecret)) {
                return null;
            }

            // The pin is trimmed, so " user1 " is sent as "user1"; getString never yields null,
            // but a missing pin throws and returns null.
            JSONObject userInfo = new JSONObject();
            //服务器分配的AppId
            userInfo.put("appid", Integer.valueOf(AppId));
            //App SecretKey
            userInfo.put("appSecret", AppSecret);
            //用户名 trim
            userInfo.put("pin", userName.trim());
            //token
            userInfo.put("deviceToken", deviceToken);
            message.setMsgBody(userInfo.toString());
        } catch (Exception e) {
            return null;
        }

        return message;
    }

    /**
     * 解除绑定
     */
    public static MessagePage getUnBindClientIDPage(Context context, String json) {
        MessagePage message = new MessagePage();
        message.setCommand((short) 1005);

        try {
            JSONObject jsonObject = new JSONObject(json);
            //用户名
            String userName = jsonObject.getString("pin");

            // Read only for its check: a missing or non-numeric DEVMODLE throws and the method
            // returns null.
            jsonObject.getInt("DEVMODLE");
            //服务器分配的AppId
            String AppId = CommonUtil.getAppID(context);
            //App SecretKey
            String AppSecret = CommonUtil.getAppSecret(context);
            //deviceToken
            String deviceToken = jsonObject.getString("deviceToken");
            if (TextUtils.isEmpty(AppId)
                    || TextUtils.isEmpty(deviceToken)
                    || TextUtils.isEmpty(AppSecret)) {
                return null;
            }

            JSONObject userInfo = new JSONObject();
            //服务器分配的AppId
            userInfo.put("appid", Integer.valueOf(AppId));
            //App SecretKey
            userInfo.put("appSecret", AppSecret);
            //用户名 trim
            userInfo.put("pin", userName.trim());
            //token
            userInfo.put("deviceToken", deviceToken);


            message.setMsgBody(userInfo.toString());
        } catch (Exception e) {
            return null;
        }

        return message;
    }

    /**
     * 返回消息打开的消息体
     */
    public static MessagePage getOpenMsgPage(Context context, short command, String json) {
        // The command code comes from the caller rather than being fixed here.
        MessagePage message = new MessagePage();
        //命令值
        message.setCommand(command);

        try {
            //服务器分配的AppId
            String AppId = CommonUtil.getAppID(context);
            //App SecretKey
            String AppSecret = CommonUtil.getAppSecret(context);

            JSONObject dataMessage = new JSONObject(json);
            // optString and optInt give "" or 0 for absent keys, so missing fields are sent empty
            // or zero rather than failing the build.
            String flowId = dataMessage.optString("flowId");
            String devToken = dataMessage.optString("deviceToken");
            String echo = dataMessage.optString("echo");
            String msgId = dataMessage.optString("msgId");
            int msgType = dataMessage.optInt("msgType");
            // deviceTokenSrc is read as text: an int written by the caller, such as 3, is sent on
            // as the string "3".
            String deviceTokenSrc = dataMessage.optString("deviceTokenSrc");

            // The current network state is added here, not taken from the input.
            String networkState = NetWorkUtil.getNetworkState(context);

            // getAppID returns "" rather than null when unset and optString never returns null, so
            // this branch is taken for any parsed input; an empty app id then fails in
            // Integer.valueOf and ends in the catch.
            if (null != AppId && null != flowId) {
                JSONObject userInfo = new JSONObject();
                //服务器分配的AppId
                userInfo.put("appid", Integer.valueOf(AppId));
                //flowId
                userInfo.put("flowId", flowId);
                //deviceToken
                userInfo.put("deviceToken", devToken);
                //App SecretKey
                userInfo.put("appSecret", AppSecret);
                //回响信息
                userInfo.put("echo", echo);
                //消息ID
                userInfo.put("msgId", msgId);
                //网络类型
                userInfo.put("networkType", networkState);
                //消息类型
                userInfo.put("msgType", msgType);
                //设备来源
                userInfo.put("deviceTokenSrc", deviceTokenSrc);

                message.setMsgBody(userInfo.toString());

            } else {
                return null;
            }
        } catch (Exception e) {
            // This is the only builder here that logs the exception before returning null.
            Log.e(TAG, "exception=" + e.getMessage());
            return null;
        }

        return message;
    }

    /**
     * push 消息到达
     */
    public static MessagePage getMessageArrived(Context context, String json) {
        MessagePage messagePage = new MessagePage();
        // Fixed command code 1007; the body holds only appid, msgseq and echo.
        messagePage.setCommand((short) 1007);
        try {
            //服务器分配的AppId
            String appId = CommonUtil.getAppID(context);

            // getString throws when msgseq or echo is missing, and the catch returns null, so both
            // keys are required.
            JSONObject dataMessage = new JSONObject(json);
            //消息序列号
            String msgSeq = dataMessage.getString("msgseq");
            //回响信息
            String echo = dataMessage.getString("echo");

            if (null != appId && null != msgSeq && null != echo) {
                JSONObject userInfo = new JSONObject();
                //服务器分配的AppId
                userInfo.put("appid", Integer.valueOf(appId));
                //消息序列号
                userInfo.put("msgseq", msgSeq);
                //回响信息
                userInfo.put("echo", echo);

                messagePage.setMsgBody(userInfo.toString());
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        return messagePage;
    }

    /**
     * 解绑SDK返回的DeviceToken
     */
    public static MessagePage getUnBindDTPage(String dataMsg) {
        MessagePage messagepage = new MessagePage();
        // Fixed command code 1009; no Context is taken, so the app id and secret come from the
        // input JSON, as written by CommonUtil.removeDeviceToken.
        messagepage.setCommand((short) 1009);

        try {
            // optString returns "" for an absent key, so each of the three emptiness checks below
            // turns a missing field into a null result.
            JSONObject object = new JSONObject(dataMsg);
            //服务器分配的AppId
            String appId = object.optString("appid");
            //deviceToken
            String mDeviceToken = object.optString("deviceToken");
            String appSecret = object.optString("appSecret");
            if (TextUtils.isEmpty(appId)) {
                return null;
            }
            if (TextUtils.isEmpty(mDeviceToken)) {
                return null;
            }
            if (TextUtils.isEmpty(appSecret)) {
                return null;
            }

            // appid arrives as text and is parsed into a JSON number; a non-numeric value throws
            // and returns null.
            JSONObject userInfo = new JSONObject();
            //服务器分配的AppId
            userInfo.put("appid", Integer.valueOf(appId));
            //token
            userInfo.put("deviceToken", mDeviceToken);
            //App SecretKey
            userInfo.put("appSecret", appSecret);
            messagepage.setMsgBody(userInfo.toString());

        } catch (Exception e) {
            return null;
        }

        return messagepage;
    }
}
