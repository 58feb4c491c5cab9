/*
 * Supplies the TelephonyManager device ID as one UUID part, or an empty string when the
 * phone-state permission is missing or the lookup throws.
 */
package com.jd.feedback.uuid;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.jd.feedback.FeedbackSDK;
import com.jd.feedback.util.PermissionUtils;

class ImeiStrategy extends UuidStrategy {

    private static String readImei(Context context) {
        try {
            if (PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                return telephonyManager.getDeviceId();
            }
        } catch (Throwable e) {
        }
        // Empty means no part: UuidBuilder.addPart ignores it and the chain moves on.
        return "";
    }

    @Override
    String fetchId() {
        return readImei(FeedbackSDK.getContext().getApplicationContext());
    }
}
