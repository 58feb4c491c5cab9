/*
 * Supplies the Wi-Fi MAC address as a UUID part, first from WifiManager and, on API 23 and later
 * when that gives nothing usable, from the wlan0 interface.
 */
package com.jd.feedback.uuid;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.jd.feedback.FeedbackSDK;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

class MacStrategy extends UuidStrategy {

    private static String readMacAddress(Context context) {
        String mac = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                mac = wifiManager.getConnectionInfo().getMacAddress();
            }
            // On API 23+, an empty result or the fixed 02:00:00:00:00:00 value is replaced by the
            // interface read; earlier releases keep the WifiManager value, which may be null.
            if (Build.VERSION.SDK_INT >= 23 /* Build.VERSION_CODES.M */
                    && (TextUtils.isEmpty(mac) || mac.equals("02:00:00:00:00:00"))) {
                mac = readWlanMac();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mac;
    }

    private static String readWlanMac() {
        String mac = "";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                // Only the first interface named wlan0 (any case) is read; a null hardware address
                // ends the search with an empty string.
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02x prints a byte unsigned in lowercase, so -85 gives "ab"; six bytes give
                    // "aa:bb:cc:dd:ee:ff" style text once the trailing colon is cut.
                    res1.append(String.format("%02x:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
        }
        return mac;
    }

    @Override
    String fetchId() {
        return readMacAddress(FeedbackSDK.getContext().getApplicationContext());
    }
}
