/*
 * Bridges the login SDK to JavaScript as LoginManager: password login, phone registration by
 * message code, logout, login state and login-token URLs. Each bridge call stores its inputs and
 * Promise in fields and starts a chain of SDK calls. The callback fields read those fields and
 * settle the stored Promise when the chain ends. Login and the message-code request first ask for
 * a session id; when one comes back, the captcha dialog runs before continuing. helper and verify
 * are static and shared, and initEnv must run before any captcha because only it assigns verify.
 */
package com.ixvivex.react.modules.login;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.jd.verify.SSLDialogCallback;
import com.jd.verify.Verify;
import com.jd.verify.model.IninVerifyInfo;
import com.ixvivex.MainApplication;
import com.ixvivex.react.modules.push.JDPush;
import com.ixvivex.utils.JDAppUtils;
import com.weltetia.lib.operation.JdOMSdk;

import javax.annotation.Nonnull;

import jd.wjlogin_sdk.common.WJLoginHelper;
import jd.wjlogin_sdk.common.WJLoginInternationalExtendProxy;
import jd.wjlogin_sdk.common.listener.LoginFailProcessor;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.GlobalRegisterInfo;
import jd.wjlogin_sdk.model.ReqJumpTokenResp;
import jd.wjlogin_sdk.model.SuccessResult;
import jd.wjlogin_sdk.util.RSAUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RCTLoginManager extends ReactContextBaseJavaModule {

    @Nonnull
    @Override
    public String getName() {
        return "LoginManager";
    }

    /**
     * Tells the shared session-id and captcha callbacks which chain to continue: password login,
     * or the phone-number check and message-code request.
     */
    private enum RCTLoginType {
        LOGIN,
        REGISTER,
    }

    /**
     * Building the module creates the shared helper if it does not exist yet, so the bridge
     * methods use helper directly.
     */
    public RCTLoginManager(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        getWJLoginHelper();
    }

    /**
     * Runs the password-login chain with fixed sample credentials, outside the bridge.
     */
    public void test_login() {
        mLoginType = RCTLoginType.LOGIN;
        username = "sample_user";
        password = "PASSWORD_PLACEHOLDER";
        checkIfNeedCaptcha();
    }

    public void test_register() {
    }

    @ReactMethod
    void rct_initEnv() {
        initEnv();
    }

    /**
     * Starts the login chain. The Promise settles later, either from onLoginCallback or from a
     * rejection in one of the session-id or captcha callbacks.
     */
    @ReactMethod
    void rct_loginWithUserName(String username, String password, Promise resolve) {
        mLoginType = RCTLoginType.LOGIN;

        this.username = username;
        this.password = password;
        this.promise = resolve;

        checkIfNeedCaptcha();
    }

    @ReactMethod
    void rct_getMessageCodeWithPhoneNumber(String phoneNumber, Promise resolve) {
        mLoginType = RCTLoginType.REGISTER;
        wholePhoneNumber = phoneNumber;
        this.phoneNumber = phoneNumber.substring(5);
        countryCode = phoneNumber.substring(2, 4);
        this.promise = resolve;

        checkIfNeedCaptcha();
    }

    @ReactMethod
    void rct_registerWithPhoneNumber(String phoneNumber, String code, String password, Promise resolve) {
        mLoginType = RCTLoginType.REGISTER;
        wholePhoneNumber = phoneNumber;
        this.phoneNumber = phoneNumber.substring(5);
        messageCode = code;
        password4Register = password;
        countryCode = phoneNumber.substring(2, 4);
        this.promise = resolve;

        register(this.phoneNumber, messageCode, password4Register, countryCode);
    }

    @ReactMethod
    void rct_openUrlWithLoginToken(String url, Promise resolve) {
        urlNeedLoginToken = url;
        this.promise = resolve;

        openUrlWithLoginToken(urlNeedLoginToken);
    }

    @ReactMethod
    void rct_didLogin(Promise resolve) {
        initEnv();
        resolve.resolve(didLogin());
    }

    @ReactMethod
    void rct_logout() {
        logout();
    }

    /**
     * Installs a fresh proxy on the helper each time and reconfigures the same Verify singleton,
     * so repeated calls replace settings with equivalent ones.
     */
    private void initEnv() {

        if (helper != null) {
            helper.setWJLoginExtendProxy(new WJLoginInternationalExtendProxy() {
                @Override
                public String getLanguageCode() {
                    // Reads the language saved in the react-native preferences, defaulting to en.
                    // en, zh, id and th become full locale codes, for example zh becomes zh_CN;
                    // any other value is returned unchanged.
                    String language = SPUtils.getInstance("react-native").getString("localization_language", "en");
                    if (language.equals("en")) {
                        language = "en_US";
                    } else if (language.equals("zh")) {
                        language = "zh_CN";
                    } else if (language.equals("id")) {
                        language = "id_ID";
                    } else if (language.equals("th")) {
                        language = "th_TH";
                    }
                    return language;
                }

                @Override
                public String getUuid() {
                    return JDAppUtils.getUDID();
                }

                // Area and both fingerprints are reported as empty strings.
                @Override
                public String getArea() {
                    return "";
                }

                @Override
                public String getDeviceFinger() {
                    return "";
                }

                @Override
                public String getJMAFinger() {
                    return "";
                }
            });
        }

        //Config JCaptcha
        verify = Verify.getInstance();
        verify.setLoading(true);
        verify.setLog(false);
        verify.setDebug(false);
        // International mode set here is what the later initInternational call in
        // onNeedCaptchaCallback relies on.
        verify.setInternational(true);
        verify.setInternationalURL("https://jcap.jd.id/jcap/html/app-captcha.html");
    }

    /**
     * Created once by getWJLoginHelper and shared by every module instance.
     */
    private static WJLoginHelper helper;
    /**
     * Assigned only in initEnv; until rct_initEnv or rct_didLogin has run, it is null.
     */
    private static Verify verify;
    /**
     * As set, getWJLoginHelper picks the production endpoints and setDevelop(0).
     */
    private static Boolean isOfflineEnv = false;
    /**
     * Holds the Promise of the latest bridge call. Each rct_ method that takes one overwrites it,
     * so every callback settles whichever call started last.
     */
    private Promise promise;

    /**
     * Null until a login or registration method runs; checkIfNeedCaptcha then falls back to type 4
     * with an empty account.
     */
    private RCTLoginType mLoginType;
    private String username;
    private String password;

    private String wholePhoneNumber;
    private String messageCode;
    /**
     * Number and country code split from the bridge input. They are read again by the captcha,
     * account-check and message-code steps.
     */
    private String phoneNumber;
    private String password4Register;
    private String countryCode;

    private String urlNeedLoginToken;

    /**
     * sid comes from the session-id request's failure result and token from the captcha result.
     * Both go to the login or account check that follows.
     */
    private String sid;
    private String token;

    /**
     * On success, reads a2 and pin from the helper and resolves with a map of both. It then
     * refreshes the push client id. Errors reject with the numeric code turned into a string.
     */
    private OnCommonCallback onRegisterCallback = new OnCommonCallback() {
        @Override
        public void onSuccess() {
            UserModel userModel = new UserModel();
            userModel.a2 = helper.getA2();
            userModel.pin = helper.getPin();
            GsonUtils.toJson(userModel);

            WritableMap userInfo = Arguments.createMap();
            userInfo.putString("a2", userModel.a2);
            userInfo.putString("pin", userModel.pin);
            promise.resolve(userInfo);
            JDPush.updateClientId();
        }

        @Override
        public void onError(ErrorResult errorResult) {
            promise.reject(errorResult.getErrorCode() + "", errorResult.getErrorMsg());
        }

        @Override
        public void onFail(FailResult failResult) {
            promise.reject(failResult.getReplyCode() + "", failResult.getMessage());
        }
    };

    /**
     * Last step of the message-code chain; it resolves true once the helper reports the code sent.
     */
    private OnDataCallback onGetMessageCodeCallback = new OnDataCallback<SuccessResult>() {
        @Override
        public void onSuccess(SuccessResult result) {
            promise.resolve(true);
        }

        @Override
        public void onError(ErrorResult errorResult) {
            promise.reject(errorResult.getErrorCode() + "", errorResult.getErrorMsg());
        }

        @Override
        public void onFail(FailResult failResult) {
            promise.reject(failResult.getReplyCode() + "", failResult.getMessage());
        }
    };

    /**
     * A successful account check moves the chain on to the message-code request. Failures reject
     * with an empty code and only the message.
     */
    private OnCommonCallback onCheckPhoneNumberDidRegisterCallback = new OnCommonCallback() {
        @Override
        public void onSuccess() {
            getMessageCode(phoneNumber, countryCode);
        }

        @Override
        public void onError(ErrorResult errorResult) {
            promise.reject("", errorResult.getErrorMsg());
        }

        @Override
        public void onFail(FailResult failResult) {
            promise.reject("", failResult.getMessage());
        }
    };

    /**
     * Handles the result of globalGetSid. Success means no captcha is needed, so the chain
     * continues with empty sid and token. A failure carrying a non-empty sid opens the captcha
     * dialog on the current activity, in the saved language. A failure without one rejects.
     */
    private OnCommonCallback onNeedCaptchaCallback = new OnCommonCallback() {

        @Override
        public void onSuccess() {
            if (mLoginType == RCTLoginType.LOGIN) {
                login(username, password, "", "", onLoginCallback);
            }
            else {
                checkPhoneNumberDidRegister("", "", phoneNumber, countryCode);
            }
        }

        @Override
        public void onError(ErrorResult result) {
            promise.reject("" + result.getErrorCode(), result.getErrorMsg());
        }

        @Override
        public void onFail(FailResult result) {
            sid = result.getStrVal();
            if (!TextUtils.isEmpty(sid)) {
                String language = SPUtils.getInstance("react-native").getString("localization_language", "en");
                verify.initInternational(sid, getCurrentActivity(), JDAppUtils.getUDID(), onVerifyCaptchaCallback, language);
            }
            else {
                promise.reject("", "The login sdk error.");
            }
        }
    };

    /**
     * Receives the captcha dialog's results; an SSL error and showButton both reject with the same
     * generic message.
     */
    private SSLDialogCallback onVerifyCaptchaCallback = new SSLDialogCallback() {

        @Override
        public void onSSLError() {
            promise.reject("", "Error. Please try again later");
        }

        @Override
        public void showButton(int i) {
            promise.reject("", "Error. Please try again later");
        }

        @Override
        public void invalidSessiongId() {
            // Request a fresh session id and go through the captcha check again
            checkIfNeedCaptcha();
        }

        @Override
        public void onSuccess(IninVerifyInfo ininVerifyInfo) {
            // The verification token joins the sid that opened the dialog, and the chain resumes
            // with both.
            token = ininVerifyInfo.getVt();

            if (mLoginType == RCTLoginType.LOGIN) {
                login(username, password, sid, token, onLoginCallback);
            }
            else {
                checkPhoneNumberDidRegister(sid, token, phoneNumber, countryCode);
            }
        }

        @Override
        public void onFail(String error) {
            promise.reject("", error);
        }
    };

    /**
     * Every failure category the SDK separates is treated alike: reject with the reply code as a
     * string and its message.
     */
    private LoginFailProcessor onLoginFailProcessor = new LoginFailProcessor() {
        @Override
        public void onCommonHandler(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }

        @Override
        public void getBackPassword(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }

        @Override
        public void accountNotExist(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }

        @Override
        public void handle0x6a(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }

        @Override
        public void handle0x64(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }

        @Override
        public void handle0x8(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }

        @Override
        public void handleBetween0x7bAnd0x7e(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }

        @Override
        public void handleBetween0x77And0x7a(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }

        @Override
        public void onSendMsgWithoutDialog(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }

        @Override
        public void onSendMsg(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }
    };

    /**
     * Last step of password login. Passing onLoginFailProcessor lets categorised failures reach
     * the Promise too.
     */
    private OnLoginCallback onLoginCallback = new OnLoginCallback(onLoginFailProcessor) {

        @Override
        public void onSuccess() {
            UserModel userModel = new UserModel();
            userModel.a2 = helper.getA2();
            userModel.pin = helper.getPin();

            WritableMap userInfo = Arguments.createMap();
            userInfo.putString("a2", userModel.a2);
            userInfo.putString("pin", userModel.pin);
            promise.resolve(userInfo);
            JDPush.updateClientId();

            // Also passes the pin to JdOMSdk's config as its user id.
            JdOMSdk.getConfig().updateUserId(userModel.pin);
        }

        @Override
        public void onError(ErrorResult errorResult) {
            promise.reject("" + errorResult.getErrorCode(), errorResult.getErrorMsg());
        }

        @Override
        public void onFail(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }

        @Override
        protected void beforeHandleResult() {

        }
    };

    private OnDataCallback onH5LoginTokenCallback = new OnDataCallback<ReqJumpTokenResp>() {

        @Override
        public void onSuccess(ReqJumpTokenResp reqJumpTokenResp) {
            // Joins the SDK's url and token with the original target, URL-encoded: a target of
            // a/b?c=1 becomes &to=a%2Fb%3Fc%3D1 at the end.
            String url = reqJumpTokenResp.getUrl() + "?wjmpkey=" + reqJumpTokenResp.getToken() + "&to=" + EncodeUtils.urlEncode(urlNeedLoginToken);
            promise.resolve(url);
        }

        @Override
        public void onError(ErrorResult errorResult) {
            promise.reject("" + errorResult.getErrorCode(), errorResult.getErrorMsg());
        }

        @Override
        public void onFail(FailResult failResult) {
            promise.reject("" + failResult.getReplyCode(), failResult.getMessage());
        }
    };

    /**
     * Creates the shared helper lazily, once. Synchronized plus the null check keep concurrent
     * first calls from building two. Endpoints come from isOfflineEnv; afterwards globalRefreshA2
     * starts, and its result is only logged.
     */
    public synchronized static WJLoginHelper getWJLoginHelper() {
        if (helper == null) {
            helper = WJLoginHelper.createInstance(MainApplication.getInstance(), getClientInfo(), false);
            if (isOfflineEnv) {
                helper.setDevelop(2);
                helper.setLoginURL("https://beta-wlogin.jd.id/applogin_v2");
                helper.setReportURL("https://beta-wlmonitor.jd.id/login_report");
            }
            else {
                helper.setDevelop(0);
                helper.setLoginURL("https://wlogin.jd.id/applogin_v2");
                helper.setReportURL("https://wlmonitor.jd.id/login_report");
            }

            helper.globalRefreshA2(new OnLoginCallback() {
                @Override
                public void onSuccess() {
                    Log.d("RCTLoginManager", "globalRefreshA2-->onSuccess");
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    Log.e("RCTLoginManager", errorResult.getErrorMsg());
                }
            });
        }
        return helper;
    }

    /**
     * Builds the client identity handed to the helper: constant app id, area, partner and sig
     * flag, plus the app name and JDAppUtils' device id.
     */
    public static ClientInfo getClientInfo() {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setDwAppID(Short.valueOf("965"));
        clientInfo.setAppName(AppUtils.getAppName());
        clientInfo.setArea("SHA");
        clientInfo.setUuid(JDAppUtils.getUDID());
        clientInfo.setDwGetSig(1);
        clientInfo.setPartner("jingdong");
        return clientInfo;
    }

    private void logout() {
        helper.globalExitLogin();
        // The push client id is refreshed here as on the login and register success paths.
        JDPush.updateClientId();
    }

    private boolean didLogin() {
        return helper.hasLogin();
    }

    /**
     * Asks the helper for a session id for the current account: type 4 for login, 1 for
     * registration. The account goes in a JSON object under loginName, and the answer arrives at
     * onNeedCaptchaCallback.
     */
    private void checkIfNeedCaptcha() {

        int type;
        String account;
        if (mLoginType == RCTLoginType.LOGIN) {
            type = 4;
            account = username;
        }
        else if (mLoginType == RCTLoginType.REGISTER) {
            type = 1;
            account = phoneNumber;
        }
        else {
            type = 4;
            account = "";
        }

        JSONObject reserve = new JSONObject();
        try {
            reserve.put("loginName", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        helper.globalGetSid(type, reserve, onNeedCaptchaCallback);
    }

    private void login(String username, String password, String sid, String token, OnLoginCallback onLoginCallback) {
        // Surrounding spaces are trimmed from the user name. The password is RSA-encrypted before
        // it goes to the helper with sid and token, which are empty when no captcha was needed.
        String loginname = username.trim();
        String loginpwd = password;
        try {
            loginpwd = RSAUtil.encrypt(loginpwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.JDGlobalLoginWithPassword(loginname, loginpwd, sid, token, onLoginCallback);
    }

    private void checkPhoneNumberDidRegister(String sid, String token, String phoneNumber, String areaCode) {
        // Sends the number with the captcha sid and token; on success,
        // onCheckPhoneNumberDidRegisterCallback requests the message code.
        helper.globalCheckImageCodeAndAccount(sid, token, phoneNumber, areaCode, false, true, onCheckPhoneNumberDidRegisterCallback);
    }

    private void getMessageCode(String phoneNumber, String areaCode) {
        helper.globalGetMessageCode(phoneNumber, areaCode, true, onGetMessageCodeCallback);
    }

    private void register(String mobile, String messageCode, String password, String areaCode) {
        // Registers with type 1 and only the mobile filled in. Names, email and reserve are empty
        // strings.
        GlobalRegisterInfo registerInfo = new GlobalRegisterInfo();
        registerInfo.setRegType(1);
        registerInfo.setFirstName("");
        registerInfo.setLastName("");
        registerInfo.setMobile(mobile);
        registerInfo.setEmail("");
        registerInfo.setReserve("");

        helper.globalRegister(mobile, messageCode, password, areaCode, true, registerInfo, onRegisterCallback);
    }

    private void openUrlWithLoginToken(String url) {
        // Escape backslashes and quotes so the url stays a single JSON string value
        String escapedUrl = url == null ? null : url.replace("\\", "\\\\").replace("\"", "\\\"");
        // For the url a"b this gives {"action":"to","to":"a\"b"}. The token comes back through
        // onH5LoginTokenCallback.
        String optionJson="{\"action\":\"to\",\"to\":\"" + escapedUrl + "\"}";
        helper.globalReqJumpToken(optionJson,onH5LoginTokenCallback);
    }
}
