/*
 * Applies server replies to stored push state. Each doAfter handler reads a JSON status string,
 * then on success writes the new device token or pin and related values through the JDPushHelper
 * singleton, or on failure resets the matching state flag. Replies whose status is neither 0 nor
 * -1, or is not JSON, leave stored state untouched.
 */
package com.jd.un.push.fcm.datahandle;

import android.content.Context;

import com.jd.un.push.fcm.util.logs.Log;
import com.jd.un.push.fcm.util.logs.LogImpl;
import com.jd.un.push.helper.JDPushHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JDPushMsgParse {
    private static final String TAG = JDPushMsgParse.class.getSimpleName();

    private static volatile JDPushMsgParse msgParse;
    private Log mLog = LogImpl.getInstance();

    public void doAfterOpenMessage(Context context, int command, String contentTxt, String status, String message) {
    }

    private void doAfterCreatClientId(Context context, String contentTxt, String status) {
    }

    private JDPushMsgParse() {
    }

    public static JDPushMsgParse getInstance() {
        if (msgParse == null) {
            synchronized (JDPushMsgParse.class) {
                if (msgParse == null) {
                    msgParse = new JDPushMsgParse();
                }
            }
        }
        return msgParse;
    }

    /**
     * Success saves the deviceToken from contentTxt along with app version, update time,
     * notification switch and OS version; failure only clears the registered flag.
     */
    public void doAfterRegisterDT(Context context, int command, String contentTxt, String status, String message) {
        String dt;
        if (isSuccess(status)) {
            dt = parseValue(contentTxt, "deviceToken", "");
            JDPushHelper.getInstance().updateRegisterDtState(true);
            JDPushHelper.getInstance().saveDt(dt);
            JDPushHelper.getInstance().saveAppVer();
            JDPushHelper.getInstance().saveDtUpdateTime();
            JDPushHelper.getInstance().saveNotifactionSwitch();
            JDPushHelper.getInstance().saveOsVer();
            LogImpl.getInstance().e(TAG, "save_dt:" + dt);
        } else if (isFail(status)) {
            JDPushHelper.getInstance().updateRegisterDtState(false);
        }
    }

    /**
     * Success clears the bind flag, the unbind-action flag and the stored pin; failure sets both
     * flags back to true.
     */
    public void doAfterUnBindClientId(Context context, int command, String contentTxt, String status, String message) {
        if (isSuccess(status)) {
            JDPushHelper.getInstance().updateBindPinState(false);
            JDPushHelper.getInstance().updateUnBindPinAction(false);
            JDPushHelper.getInstance().savePin("");
            LogImpl.getInstance().e(TAG, "remove_save_pin");
        } else if (isFail(status)) {
            JDPushHelper.getInstance().updateBindPinState(true);
            JDPushHelper.getInstance().updateUnBindPinAction(true);
        }
    }

    /**
     * Same pattern for the device token: success clears the registered flag and stored token,
     * failure marks it registered again.
     */
    public void doAfterUnBindDT(String contentTxt, String status) {
        if (isSuccess(status)) {
            JDPushHelper.getInstance().updateRegisterDtState(false);
            JDPushHelper.getInstance().saveDt("");
            LogImpl.getInstance().e(TAG, "remove_save_dt");
        } else if (isFail(status)) {
            JDPushHelper.getInstance().updateRegisterDtState(true);
        }
    }

    public void doAfterBindClient(Context context, int command, String contentTxt, String status, String message) {
        String pin;
        if (isSuccess(status)) {
            pin = parseValue(contentTxt, "pin", "");
            JDPushHelper.getInstance().updateBindPinState(true);
            JDPushHelper.getInstance().savePin(pin);
            JDPushHelper.getInstance().saveAppVer();
            JDPushHelper.getInstance().saveNotifactionSwitch();
            JDPushHelper.getInstance().saveOsVer();
            LogImpl.getInstance().e(TAG, "save_pin:" + pin);
        } else if (isFail(status)) {
            JDPushHelper.getInstance().updateBindPinState(false);
        }
    }

    /**
     * defaultValue is returned only when contentTxt is not valid JSON; a missing key gets the
     * empty string from optString, e.g. {"a":1} with key "pin" gives "".
     */
    private String parseValue(String contentTxt, String key, String defaultValue) {
        try {
            JSONObject contentObject = new JSONObject(contentTxt);
            return contentObject.optString(key);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * optInt falls back to 0 when the field is absent or not numeric, so {} counts as success
     * while {"status":-1} does not.
     */
    private boolean isSuccess(String status) {
        try {
            if (new JSONObject(status).optInt("status") == 0) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Only an explicit -1 is a failure; another code such as 1 makes both checks false.
     */
    private boolean isFail(String status) {
        try {
            if (new JSONObject(status).optInt("status") == -1) {
                return true;
            }
            return false;
        } catch (JSONException e) {
            return false;
        }
    }
}
