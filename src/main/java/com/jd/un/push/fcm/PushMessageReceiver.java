/*
 * Receives push broadcasts and hands each one to PushIntentService as a queued PushHandle job. It
 * then starts the service whose class name is stored under "jsp_intentService". If no name is
 * stored, the job is still queued but no service is started.
 */
package com.jd.un.push.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jd.un.push.fcm.util.PushSPUtil;
import com.jd.un.push.fcm.util.logs.Log;
import com.jd.un.push.fcm.util.logs.LogImpl;

public class PushMessageReceiver extends BroadcastReceiver {

    private Log mLog = LogImpl.getInstance();

    private final static String TAG = PushMessageReceiver.class.getSimpleName();


    /**
     * @param context 传递进来的context
     */
    @Override
    public void onReceive( Context context, Intent intent ) {

        try {
            mLog.i( TAG, "接收到消息-------" );

            // The job is queued before the service starts, so the service finds it when it runs.
            PushIntentService.PushHandle job = new PushIntentService.PushHandle( this, intent );
            PushIntentService.addJob( job );

            String server_name = String.valueOf( PushSPUtil.getInstance().get( context, "jsp_intentService", "" ) );
            if ( !TextUtils.isEmpty( server_name ) ) {
                context.startService( new Intent( context, Class.forName( server_name ) ) );
            } else {
                mLog.i( TAG, "service is null" );
            }
        } catch ( Exception | IllegalAccessError e ) {
            mLog.e( TAG, e.toString() );
        }
    }

}
