/*
 * Listens for system connectivity-change broadcasts and passes a fresh availability check to a
 * single NetworkListener. Callers register and unregister it against the context given at
 * construction, and they set the listener separately.
 */
package jd.web.imlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import jd.web.imlib.listener.NetworkListener;
import jd.web.imlib.util.CommonUtil;

public class NetworkStateReceiver extends BroadcastReceiver {
    private static final IntentFilter NETWORK_FILTER = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    private Context mContext;
    private NetworkListener listener;

    public NetworkStateReceiver(Context context) {
        mContext = context;
    }

    public void registerReceiver() {
        // Must be paired with unRegisterReceiver on the same context, and the filter matches only
        // the connectivity-change action.
        mContext.registerReceiver(this, NETWORK_FILTER);
    }

    public void setNetworkListener(NetworkListener listener) {
        this.listener = listener;
    }

    public void unRegisterReceiver() {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (null != listener) {
            listener.onNetworkChange(CommonUtil.isNetworkAvailable(context));
        }
    }
}
