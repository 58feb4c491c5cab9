/*
 * Sets up the push SDK and keeps its device token and client-id binding in step with login state
 * and the app language. init installs a client-id creator that returns the logged-in pin or an
 * empty string, names JDPushReceiver as the message receiver, and requests a device token that it
 * passes to registerToken. registerToken saves the token in a static field, sets the current
 * language, registers the token and then calls updateClientId. updateClientId binds the pin of the
 * logged-in user, or unbinds the id that was bound last. A language change runs registerToken
 * again with the saved token.
 */
package com.ixvivex.react.modules.push;

import android.app.Application;
import android.text.TextUtils;

import com.jd.un.push.fcm.JDPushManager;
import com.jd.un.push.fcm.util.MakeDeviceTokenListener;
import com.jd.un.push.helper.JDPushHelper;
import com.ixvivex.react.modules.login.RCTLoginManager;
import com.ixvivex.utils.LanguageUtil;

public class JDPush {

    public static final String TAG = "JDPush_JF";
    /**
     * Holds the last non-empty token; the language listener and updateClientId both read it.
     */
    private static String mDeviceToken;
    /**
     * Holds the pin that was last bound, so that a later call made while logged out can unbind it.
     */
    private static String mClientId;

    public static void init(Application application) {
        JDPushManager.init(application);
        JDPushManager.setClientIdCreator(new JDPushManager.ClientIdCreator() {
            @Override
            public String creatorClientId() {
                String uinPin = "";
                if (RCTLoginManager.getWJLoginHelper().hasLogin()) {
                    uinPin = RCTLoginManager.getWJLoginHelper().getPin();
                }
                return uinPin;
            }
        });
        JDPushManager.setMsgReceiver(JDPushReceiver.class.getName());
        JDPushManager.getDeviceToken(new MakeDeviceTokenListener() {
            @Override
            public void getDeviceToken(String s) {
                JDPush.registerToken(s);
            }
        });
        LanguageUtil.regiestLanguageChangeListener(new LanguageUtil.LanguageChangeListener() {

            @Override
            public void onLanguageChange(String language) {
                // If no token has arrived yet this passes null, and registerToken does nothing.
                JDPush.registerToken(mDeviceToken);
            }
        });
    }

    public static void registerToken(String deviceToken) {
        try {
            if (!TextUtils.isEmpty(deviceToken)) {
                // The language is set before the token is registered, so the registration goes out
                // with the current language.
                String mCurrentLanguage = LanguageUtil.getCurrentLanguage();
                JDPushHelper.getInstance().setLanguage(mCurrentLanguage);
                mDeviceToken = deviceToken;
                JDPushManager.registerDevToken(2, deviceToken);
                // This call has to follow the assignment of mDeviceToken, because updateClientId
                // skips both binding and unbinding while the token is empty.
                updateClientId();
            }
        } catch (Exception ce) {

        }
    }

    public static void updateClientId() {
        try {
            // A logged-in user with a non-empty pin binds that pin and returns here; in every
            // other case control falls through and unbinds the previously bound id, if there is
            // one.
            if (RCTLoginManager.getWJLoginHelper().hasLogin()) {
                String uinPin = RCTLoginManager.getWJLoginHelper().getPin();
                if (!TextUtils.isEmpty(uinPin) && !TextUtils.isEmpty(mDeviceToken)) {
                    mClientId = uinPin;
                    //登录时需要解绑的APP更新ClientId
                    JDPushManager.bindClientId(2, uinPin, mDeviceToken);
                    return;
                }
            }
            if (!TextUtils.isEmpty(mClientId) && !TextUtils.isEmpty(mDeviceToken)) {
                //需要解绑的APP更新解绑ClientId
                JDPushManager.unBindClientId(2, mClientId, mDeviceToken);
            }
        } catch (Exception ce) {

        }
    }
}
