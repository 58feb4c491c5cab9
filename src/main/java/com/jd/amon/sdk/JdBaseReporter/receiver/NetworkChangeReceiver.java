/*
 * Broadcast receiver that calls ReportChannel.flushAll when the active network is connected;
 * broadcasts for a lost or absent network do nothing.
 */
package com.jd.amon.sdk.JdBaseReporter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.amon.sdk.JdBaseReporter.core.ReportChannel;

/**
 * Retries the channels' stored records when the device comes online.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; a missing service is
        // treated the same way.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            ReportChannel.flushAll();
        }
    }
}
