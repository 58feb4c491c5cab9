/*
 * Abstract receiver that routes push broadcasts to subclass callbacks based on the int extra
 * "bc_push_app_action_type". Type 2 delivers a pass-through message, 5 a token with its modle
 * (default 2), and 7 a debug string, which onDebugLog ignores unless overridden. Type 6 is a
 * notification click: the subclass receives it first, and then the open event is recorded through
 * JDPushManager. A missing type reads as -1 and, like any unlisted value, is ignored.
 */
package com.jd.un.push.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.un.push.fcm.util.logs.LogImpl;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JDPushMessageReceiver extends BroadcastReceiver {


    /**
     * @param context 传递进来的context
     */
    @Override
    public void onReceive( Context context, Intent intent ) {

        int type = intent.getIntExtra( "bc_push_app_action_type", -1 );
        switch ( type ) {

            case 2://push message
                String msg = intent.getStringExtra( "bc_push_app_action_msg" );
                onPushMessage( context, msg );
                break;

            case 5://push dt
                String dt = intent.getStringExtra( "bc_push_app_action_msg" );
                int model = intent.getIntExtra( "bc_push_app_action_modle", 2 );
                onToken( context, dt, model );
                break;

            case 7://log debug
                String debug = intent.getStringExtra( "bc_push_app_action_msg" );
                onDebugLog( context, debug );
                break;

            case 6://click push
                LogImpl.getInstance().e( "receiver", "点击通知" );
                String click = intent.getStringExtra( "bc_push_app_action_msg" );
                // Defaults to 0 when the extra is absent; the value is passed through unchanged as
                // isClickNotiOnShow.
                int notificationClick = intent.getIntExtra( "bc_app_action_notification_click", 0 );
                onClickMessage( context, click, notificationClick );

                // Runs after onClickMessage, so a subclass that throws there also stops this
                // upload.
                uploadMessageOpenAction( click );
                break;
            default:
                break;
        }

    }

    /**
     * usage :internal action upload prc
     *
     * @param str clicked message as JSON
     */
    private void uploadMessageOpenAction( String str ) {

        // Each field has its own default and its own try block, so a missing key resets only that
        // field. For example, {"msgId":"m1"} gives taskID "", messageID "m1", echo "" and msgType
        // 0.
        String taskID = "";
        String messageID = "";
        String echo = "";
        int msgType = 0;

        try {
            JSONObject js = new JSONObject( str );
            taskID = js.getString( "flowId" );
        } catch ( JSONException e ) {
        }

        try {
            JSONObject js = new JSONObject( str );
            messageID = js.getString( "msgId" );
        } catch ( JSONException e ) {
        }

        try {
            JSONObject js = new JSONObject( str );
            echo = js.getString( "echo" );
        } catch ( JSONException e ) {
        }

        try {
            JSONObject js = new JSONObject( str );
            // JSONObject.getInt also accepts numeric strings such as "3", which matters when every
            // value arrives as a string, as BridgeActivity produces.
            msgType = js.getInt( "msgType" );
        } catch ( JSONException e ) {
        }

        // Always reports modle 2, whatever modle the message arrived with.
        JDPushManager.recordOpenPushInfo( 2, taskID, echo, messageID, msgType );
    }

    /**
     * debug log
     *
     * @param context
     * @param debug
     */
    public void onDebugLog( Context context, String debug ) {

    }


    /**
     * onToken
     *
     * @param context 传递进来的context
     * @param token   回传的token
     * @param modle   对应的modle
     */
    public abstract void onToken( Context context, String token, int modle );

    /**
     * 接受通透消息
     *
     * @param context 传递进来的context
     * @param msg     接受消息
     */
    public abstract void onPushMessage( Context context, String msg );


    /**
     * 接收用户点击消息
     *
     * @param context           传递进来的context
     * @param message           回传的消息
     * @param isClickNotiOnShow 是否是点击手机状态栏上的通知进入到APP
     */
    public abstract void onClickMessage( Context context, String message, int isClickNotiOnShow );

}
