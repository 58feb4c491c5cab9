/*
 * Builds a device identifier in the form "<IMEI>-<MAC>" and checks that a stored identifier has
 * both parts. The IMEI comes from the telephony service. The MAC comes from TelephoneUtils through
 * a callback that writes it into the static mac field, and genarateDeviceUUID reads that field
 * right after the call returns.
 */
package com.jd.un.push.fcm.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIdUtil {
    private static MacAddressListener listener = new MacAddressListener() {
        @Override
        public void setMacAddress(String mac) {
            DeviceIdUtil.mac = mac;
        }
    };
    private static String mac;

    /**
     * 校验deviceId是否有效
     */
    public static boolean isValidDeviceUUID(String deviceUUID) {
        if (TextUtils.isEmpty(deviceUUID)) {
            return false;
        }
        // Examples: "3569-aabbcc" splits into two non-empty parts and is valid. "3569-" splits
        // into one part, because split drops trailing empty strings, so it is invalid. "-aabbcc"
        // has an empty first part, so it is invalid.
        String[] deviceUUIDArray = deviceUUID.split("-");
        if (deviceUUIDArray.length <= 1 || TextUtils.isEmpty(deviceUUIDArray[0]) || TextUtils.isEmpty(deviceUUIDArray[1])) {
            return false;
        }

        return true;
    }

    /**
     * 获取DeviceUniqueIdentifier
     */
    public static String genarateDeviceUUID(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        StringBuilder deviceId = new StringBuilder();
        String imei = tm.getDeviceId();
        if (!TextUtils.isEmpty(imei)) {
            imei = imei.trim().replaceAll("-", "");
        }
        TelephoneUtils.getLocalMacAddress(listener, context);
        String mac = DeviceIdUtil.mac;
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.trim().replaceAll("-|\\.|:", "");
        }

        if (!TextUtils.isEmpty(imei)) {
            deviceId.append(imei);
        }

        // The separator is always appended, so with neither value the result is "-", which
        // isValidDeviceUUID rejects.
        deviceId.append("-");

        if (!TextUtils.isEmpty(mac)) {
            deviceId.append(mac);
        }

        return deviceId.toString();
    }
}
