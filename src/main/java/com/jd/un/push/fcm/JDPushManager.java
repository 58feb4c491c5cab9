/*
 * Static entry point that keeps push state shared by the whole process: the application context,
 * an environment number and the creator that supplies the client id. Call init first, because
 * every upload method passes getContext() straight to CommonUtil, and getContext() stays null if
 * init never stored a context. registerDevToken, bindClientId and unBindClientId each set a flag
 * on JDPushHelper and then hand their data to CommonUtil with their own short code.
 * unregisterDeviceToken clears that registration flag before handing over the token. autoInit
 * chains these steps: it stores the creator, reads the client id and, if the id is not empty,
 * fetches a device token, then registers it and binds it.
 */
package com.jd.un.push.fcm;

import android.content.Context;
import android.text.TextUtils;

import com.jd.un.push.fcm.util.CommonUtil;
import com.jd.un.push.fcm.util.MakeDeviceTokenListener;
import com.jd.un.push.fcm.util.PushSPUtil;
import com.jd.un.push.fcm.util.logs.LogImpl;
import com.jd.un.push.helper.JDPushHelper;

public class JDPushManager {


	public interface ClientIdCreator{
		 String creatorClientId();
	 }
	
    private static final String TAG = JDPushManager.class.getSimpleName();

    /**
     * Holds the application context, not the caller's context, so a static field does not keep an
     * Activity alive.
     */
    private static Context mContext = null;
    /**
     * Stays -1 until setNetEnvir is called; any int is accepted as is.
     */
    private static int mNetEnvir = -1;
	/**
	 * Used by getPin. Replaced both by setClientIdCreator and by autoInit, which stores even a
	 * null creator.
	 */
	private static ClientIdCreator  clientIdCreator;

    /**
     * 仅局限于获取Context
     */
    public static void init(Context context) {

        // An empty app ID or a null secret makes init return early, so the earlier context is
        // kept; on a first call that context is null.
        if(TextUtils.isEmpty(CommonUtil.getAppID(context)))
            return;
        if(CommonUtil.getAppSecret(context) == null)
            return;
        mContext = context.getApplicationContext();
    }
    
    /**
     * 获取Context上下文
     */
    public static Context getContext() {
        // Only logs the problem; callers still receive null and must cope with it.
        LogImpl.getInstance().e(TAG, mContext==null? "mContext不允许为null!" : "");

        return mContext;
    }

    /**
     * 设置环境，正式、测试等环境
     * @param netEnvir
     */
    public static void setNetEnvir(int netEnvir) {
        mNetEnvir = netEnvir;
    }

    /**
     * 获取网络环境，正式、测试等环境
     */
    public static int getNetEnvir() {
        return mNetEnvir;
    }

    public static void setClientIdCreator(ClientIdCreator clientIdCreator) {
        JDPushManager.clientIdCreator = clientIdCreator;
    }

    /**
     * 设置消息接受的类
     *
     * @param messageReceiverClassName
     */
    public static void setMsgReceiver(String messageReceiverClassName) {
        // Stored under "fcm_jsp_push" using getContext(), so this needs a successful init
        // beforehand.
        Context context = getContext();
        PushSPUtil.getInstance().put(context, "fcm_jsp_push", messageReceiverClassName);
    }

    /**
     * 上传DeviceToken给JDPush
     *
     * @param deviceToken
     */
    public static void registerDevToken( int modle , String deviceToken) {
        // The flag is set before the upload is handed off, so it is true even if the upload later
        // fails.
        JDPushHelper.getInstance().updateRegisterDtAction(true);

        CommonUtil.registerDevTokenAssembledData(getContext(), modle, deviceToken,
                (short) 1001);
    }

    /**
     * 上传PIN和MobileToken给JDPush，用于绑定
     * @param mobileToken
     */
    public static void bindClientId( int modle ,String clientId, String mobileToken) {
        LogImpl.getInstance().i(TAG, "bind client, device:%s,clientId:%s,deviceToken:%s", modle, clientId, mobileToken);
        JDPushHelper.getInstance().updateBindPinAction(true);

        // Bind and unbind build the same payload through assembledData and differ only in code
        // 1003 or 1005 and in the helper flag they set.
        CommonUtil.assembledData(getContext(),modle, clientId, mobileToken,
                (short) 1003);
    }

    /**
     * 解绑用户的时候，必须调用此方法-
     * @param clientId
     * @param mobileToken
     */
    public static void unBindClientId( int modle ,String clientId, String mobileToken) {

        JDPushHelper.getInstance().updateUnBindPinAction(true);

        CommonUtil.assembledData(getContext(),modle, clientId, mobileToken,
                (short) 1005);
    }

    public static void recordOpenPushInfo(int modle, String taskId, String echo, String messageId, int msgType) {
        String appId = CommonUtil.getAppID(getContext());

        // The token comes from JDPushHelper's stored value, not from a parameter, so it is
        // whatever was last saved there.
        String mobileToken = JDPushHelper.getInstance().getDt();
        CommonUtil.recordOpenPushInfoAssembledData(getContext(), modle, appId, taskId, messageId,
                mobileToken, (short) 1007,
                echo, msgType);
    }

    /**
     * message arrived
     * @param modle           MODLE
     * @param messageid       messageid
     * @param flowid final    flowid
     * @param msgtype         msg_type
     */
    public static void messageArrived(int modle, String messageid, String flowid, String msgtype) {
        // 2122 is built by PushMsgFormat.getOpenMsgPage, which reads flowId, msgId, msgType and deviceToken
        CommonUtil.recordOpenPushInfoAssembledData(getContext(), modle, CommonUtil.getAppID(getContext()), flowid, messageid,
                JDPushHelper.getInstance().getDt(), (short) 2122, "", CommonUtil.stringToInt(msgtype, 0));
    }

    /**
     * get device token
     *
     * @param listener
     */

    public static void getDeviceToken( MakeDeviceTokenListener listener ) {
        CommonUtil.getDeviceToken( listener );
    }

    /**
     * unregister DeviceToken
     * @param modle MODLE
     * @param mobileToken    
     */
    public static void unregisterDeviceToken(int modle, String mobileToken) {

        // Passing false clears the flag that registerDevToken sets to true.
        JDPushHelper.getInstance().updateRegisterDtAction(false);

        CommonUtil.removeDeviceToken(getContext(),modle,mobileToken,
                (short) 1009);

    }


    /**
     * 上传消息打开接口
     * 这里填Activity的onResume
     */
    public static void onResume() {

        JDPushHelper.getInstance().onResume(false);

    }

    public static String getPin(){

        // Returns "" when no creator is set; otherwise the creator is asked again on every call,
        // so the pin is never cached.
        return clientIdCreator == null ? "" : clientIdCreator.creatorClientId();
    }

	 public static void autoInit(ClientIdCreator creator) {
		 // 1.获取pin
		 // 2.绑定pin和token
		 autoInitWidthCheck(creator);
	 }
	 

	
    /**
     * 保存creator，获取pin；pin不为空时获取token，
     * 然后注册token并绑定pin和token
     * @param creator
     */
	private static void autoInitWidthCheck(ClientIdCreator creator) {

        // Stored before the empty check, so getPin uses this creator even when autoInit stops
        // early.
        clientIdCreator = creator;

        final String clientId = creator == null ? "" : creator.creatorClientId();
		
        if(TextUtils.isEmpty(clientId)){
            LogImpl.getInstance().e(TAG, "\u2248: ClientId is empty");
            return;
        }
        // The callback uses the clientId captured above, registers the token before binding it,
        // and passes modle 2 to both calls.
        getDeviceToken(new MakeDeviceTokenListener() {
            @Override
            public void getDeviceToken( String token ) {
                registerDevToken(2,token);
                bindClientId(2,clientId,token);
            }
        });
	}


}
