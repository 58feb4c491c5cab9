/*
 * Rebuilds request bodies for resending from stored records instead of fresh caller JSON, and
 * every method uses the command passed in rather than a fixed code. Bind, unbind and register take
 * the app id and secret saved in the NecessaryMessage. getOpenMsgPage reads the app id from the
 * manifest through CommonUtil and its other fields from the RecordPushInfo body. The stored body
 * must carry the keys the first send used, such as pin, deviceToken and DEVMODLE, or msgseq and
 * echo. A missing value, a parse failure, a null record or a non-numeric app id makes the method
 * return null.
 */
package com.jd.un.push.fcm.jsonformat;

import android.content.Context;
import android.text.TextUtils;

import com.jd.un.push.fcm.entity.MessagePage;
import com.jd.un.push.fcm.entity.dbEntity.NecessaryMessage;
import com.jd.un.push.fcm.entity.dbEntity.RecordPushInfo;
import com.jd.un.push.fcm.util.CommonUtil;
import com.jd.un.push.fcm.util.RomUtil;

import org.json.JSONObject;

public class RetryMsgFormat {

    private static final String TAG = "RetryMsgFormat";

    /**
     * 返回绑定的消息bean
     */
    public static MessagePage bindClientPage(Context context, short command, NecessaryMessage necessaryMessage) {
        MessagePage message = new MessagePage();
        // The command comes from the caller, not from the record.
        message.setCommand(command);
        // A null record throws on its first use inside the try, so it also ends in the catch and a
        // null result.
        try {

            //服务器分配的AppId
            String AppId = necessaryMessage.getAppId();
            //App SecretKey
            String AppSecret = necessaryMessage.getAppSecret();

            JSONObject jsonObject = new JSONObject(necessaryMessage.getMsgBody());
            //用户名
            String userName = jsonObject.getString("pin");

            // Kept only as a check: a missing or non-numeric DEVMODLE in the stored body throws
            // and yields null.
            jsonObject.getInt("DEVMODLE");
            String deviceToken = jsonObject.getString("deviceToken");
            // App id, token and secret are all required; the secret comes from the record, not the
            // manifest.
            if (TextUtils.isEmpty(AppId)
                    || TextUtils.isEmpty(deviceToken)
                    || TextUtils.isEmpty(AppSecret)) {
                return null;
            }

            // The stored app id must be numeric, e.g. "12345" becomes 12345; otherwise
            // Integer.valueOf throws and null is returned.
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
     * 解绑
     */
    public static MessagePage unBindClientIDPage(Context context, short command, NecessaryMessage necessaryMessage) {
        MessagePage message = new MessagePage();
        // Produces exactly the body bindClientPage produces; only the command passed in
        // distinguishes an unbind from a bind.
        message.setCommand(command);
        try {
            JSONObject jsonObject = new JSONObject(necessaryMessage.getMsgBody());
            //用户名
            String userName = jsonObject.getString("pin");

            jsonObject.getInt("DEVMODLE");
            //服务器分配的AppId
            String AppId = necessaryMessage.getAppId();
            //App SecretKey
            String AppSecret = necessaryMessage.getAppSecret();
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
     * 返回注册消息bean
     */
    public static MessagePage getRegistsPage(Context context, short command, NecessaryMessage necessaryMessage) {
        // Sends a subset of PushMsgFormat.getRegisterPage's fields: deviceBrand, deviceRom,
        // language and pushEnable are not included.
        MessagePage message = new MessagePage();
        message.setCommand(command);
        try {

            //服务器分配的AppId
            String AppId = necessaryMessage.getAppId();
            //App SecretKey
            String AppSecret = necessaryMessage.getAppSecret();

            JSONObject jsonObject = new JSONObject(necessaryMessage.getMsgBody());
            //deviceToken
            String deviceToken = jsonObject.getString("deviceToken");
            // DEVMODLE must be an int; it becomes deviceTokenSrc.
            int deviceTokenSrc = jsonObject.getInt("DEVMODLE");
            // The secret is not checked here, so an empty stored secret is sent as it is, and a
            // null one is left out by put.
            if (TextUtils.isEmpty(AppId)
                    || TextUtils.isEmpty(deviceToken)) {
                return null;
            }

            JSONObject userInfo = new JSONObject();
            //服务器分配的AppId
            userInfo.put("appid", Integer.valueOf(AppId));
            //App SecretKey
            userInfo.put("appSecret", AppSecret);
            //token
            userInfo.put("deviceToken", deviceToken);
            //系统SDK版本号
            userInfo.put("osVersion", CommonUtil.getSdkVersion());
            //VersionName
            userInfo.put("appVersion", CommonUtil.getVersionName(context));
            //设备类型
            userInfo.put("deviceType", 2);
            //包名
            userInfo.put("pkgName", CommonUtil.getPackageName(context));
            //UUID
            userInfo.put("uuid", CommonUtil.getUuid(context));
            //设备类别
            userInfo.put("deviceCategory", RomUtil.getDevice());
            //Token来源
            userInfo.put("deviceTokenSrc", deviceTokenSrc);
            //get sdkVer
            userInfo.put("sdkVersion", CommonUtil.getSdkVer(context));


            message.setMsgBody(userInfo.toString());
        } catch (Exception e) {
            return null;
        }

        return message;
    }

    /**
     * 返回消息打开的消息体
     */
    public static MessagePage getOpenMsgPage(Context context, short command, RecordPushInfo recordPushInfo) {
        // Unlike PushMsgFormat.getOpenMsgPage, which sends flowId, msgId and similar fields, this
        // body holds only appid, msgseq and echo.
        MessagePage message = new MessagePage();
        //命令值
        message.setCommand(command);
        try {
            //服务器分配的AppId
            String AppId = CommonUtil.getAppID(context);

            // getString throws when msgseq or echo is absent from the stored body, so both are
            // required and absence returns null.
            JSONObject dataMessage = new JSONObject(recordPushInfo.getMsgBody());
            //消息序列号
            String msgseq = dataMessage.getString("msgseq");
            //回响信息
            String echo = dataMessage.getString("echo");

            // getAppID returns "" rather than null when unset; an empty id then throws in
            // Integer.valueOf and the method returns null.
            if (null != AppId && null != msgseq && null != echo) {
                JSONObject userInfo = new JSONObject();
                //服务器分配的AppId
                userInfo.put("appid", Integer.valueOf(AppId));
                userInfo.put("msgseq", msgseq);
                userInfo.put("echo", echo);

                message.setMsgBody(userInfo.toString());

            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        return message;
    }
}
