package com.jd.un.push.fcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jd.un.push.fcm.util.SendBroadcastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened from an FCM notification tap; it reports the click and then forwards the extras to the
 * app's own screen.
 */
public class BridgeActivity extends Activity {

    /**
     * usage :bridge activity
     * from :fcm notification
     * to ：launch activity
     *
     * @param savedInstanceState save instance
     */

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Intent intent = this.getIntent();
        // Without extras there is nothing to report or forward, so the activity closes at once.
        if ( intent != null && intent.getExtras() != null ) {
            Bundle bundle = intent.getExtras();
            sendMessage( bundle );
            // The broadcast is sent before the jump so the click is reported even if no activity
            // handles the forwarded action.
            jumpNewActivity( bundle );
            // The bridge has no UI of its own and finishes on every path.
            finish();
        } else {
            finish();
        }
    }

    /**
     * usage :send message ;
     *
     * @param bundle push msg data
     */

    private void sendMessage( Bundle bundle ) {
        String msgToString = buildMessage( bundle );
        // Type 6 is the click case handled by JDPushMessageReceiver, which also uploads the open
        // record.
        SendBroadcastUtil.sendNotificationClickedBroadcast( getApplicationContext(), 6, 0, msgToString );
    }

    /**
     * usage :sort message ;
     *
     * @param bundle push msg data
     * @return the bundle's entries as a JSON string
     */

    private String buildMessage( Bundle bundle ) {
        JSONObject json = new JSONObject();
        try {
            for ( String key : bundle.keySet() ) {
                // Non-string extras come through as empty strings, since getString returns the
                // default for other types.
                json.put( key, bundle.getString( key, "" ) );
            }
        } catch ( JSONException e ) {
        }
        return json.toString();
    }

    /**
     * usage :start activity
     *
     * @param bundle pass the bundle data
     */

    private void jumpNewActivity( Bundle bundle ) {
        Intent intent = new Intent();
        Bundle newBundle = new Bundle();
        // Copies the extras so the target gets the same keys as the notification.
        newBundle.putAll( bundle );
        intent.putExtras( newBundle );
        // The action is prefixed with the package name, so the target activity must declare this
        // exact action in its intent filter.
        intent.setAction( getPackageName() + "_FCM_OPEN_MSG_ACTIVITY" );
        startActivity( intent );
        Log.d( "bridge", "jump new" );
    }
}
