/*
 * Reads the device's Wi-Fi MAC address as a colon-separated hex string. getLocalMacAddress
 * delivers the result through a listener. It calls getMacAddressStr, which asks WifiManager first
 * and falls back to scanning network interfaces for "wlan0". The fallback runs on API 23 and
 * above, or when WifiInfo reports the placeholder address. Lookup failures produce an empty string
 * instead of an exception.
 */
package com.jd.un.push.fcm.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;

public class TelephoneUtils {

    private static final String TAG = TelephoneUtils.class.getSimpleName();

    /**
     * Android 6.0及以上获取Mac地址
     */
    public static String getWifiMacAddressOver23() {
        String mac = "";
        try {
            // Only the interface named "wlan0" is formatted. If no such interface exists, the loop
            // ends and "" is returned.
            ArrayList<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two lowercase hex digits plus a colon. For example, bytes
                    // 0x0a and 0x1b become "0a:1b:", and the trailing colon is removed next to
                    // give "0a:1b".
                    res1.append(String.format("%02x:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }

        } catch (Exception e) {
            mac = "";
        }
        return mac;
    }

    public static String getMacAddressStr(Context context) {
        String result = "";
        try {

            if (context == null) {
                throw new NullPointerException("getMacAddressStr(), context is null");
            }

            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm == null) {
                throw new IllegalStateException("Can't get WifiManager.");
            }
            WifiInfo wifiInfo = wm.getConnectionInfo();
            result = wifiInfo.getMacAddress();
            // On API 23 and above, the WifiInfo value is always replaced by the interface scan.
            // Below that, it is replaced only when it equals the placeholder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || result.equals(SDK_23_WIFI_MAC)) {
                result = getWifiMacAddressOver23();
            }
        } catch (Exception e) {
        }
        // The empty catch leaves result as it stood when the failure happened: "" if before the
        // WifiInfo read, otherwise the value that read returned.
        return result;
    }

    /**
     * The fixed address the platform may report instead of the real MAC, used here as the trigger
     * for the interface scan.
     */
    static final String SDK_23_WIFI_MAC = "02:00:00:00:00:00";

    /**
     * getMacAddressStr catches its own exceptions, so this catch is reached only if the listener's
     * first call throws. In that case the listener is called again with null.
     */
    public static synchronized void getLocalMacAddress(MacAddressListener listener, Context context) {
        try {
            String result = getMacAddressStr(context);
            listener.setMacAddress(result);
        } catch (Exception e) {
            listener.setMacAddress(null);
        }
    }
}
