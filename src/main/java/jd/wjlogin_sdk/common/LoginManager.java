/*
 * A process-wide singleton that keeps the login URL every WJLoginHelper request posts to. It also
 * has two reporting hooks that only write debug log lines.
 */
package jd.wjlogin_sdk.common;

import jd.wjlogin_sdk.util.ByteUtil;
import jd.wjlogin_sdk.util.DebugConfig;

/**
 * The login URL set by the app, and the record of each login request's result.
 */
public final class LoginManager {

    private static final String TAG = "WJLogin.LoginManager";
    private static final LoginManager instance = new LoginManager();
    private String loginURL;

    public static LoginManager getInstance() {
        return instance;
    }

    public String getLoginURL() {
        return loginURL;
    }

    /**
     * Package-private, so apps set the URL through WJLoginHelper.setLoginURL. Until that is
     * called, getLoginURL returns null.
     */
    void setLoginURL(String url) {
        loginURL = url;
    }

    /**
     * Nothing is stored or sent; the three values only reach the debug log.
     */
    public void reportNewLoginResult(byte result, short code, short subCode) {
        DebugConfig.debug(TAG, "result " + result + " of " + code + "/" + subCode);
    }

    /** A reply too short to hold a packet header. */
    public void handleHeaderByteBelow31(byte[] buf) {
        DebugConfig.debug(TAG, "short reply " + ByteUtil.parseByte2HexStr(buf));
    }
}
