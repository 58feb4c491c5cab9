/*
 * Receives callbacks from the push SDK, which JDPush.init names as the message receiver. Incoming
 * and clicked messages are only logged, while a new token is handed to JDPush.registerToken for
 * registration and client-id binding.
 */
package com.ixvivex.react.modules.push;

import android.content.Context;
import android.util.Log;

import com.jd.un.push.fcm.JDPushMessageReceiver;

public class JDPushReceiver extends JDPushMessageReceiver {
    private static final String TAG = "JDPushReceiver";

    @Override
    public void onPushMessage(Context context, String message) {
        Log.e(TAG, "onPushMessage: s:" + message);
    }

    @Override
    public void onClickMessage(Context context, String paramString, int paramInt) {
        Log.e(TAG, "onClickMessage: s:" + paramString);
    }

    @Override
    public void onToken(Context context, String token, int mode) {
        Log.e(TAG, "onToken: s:" + token + ",i:" + mode);
        // registerToken ignores an empty token, so such a callback ends up only logged.
        JDPush.registerToken(token);
    }

}
