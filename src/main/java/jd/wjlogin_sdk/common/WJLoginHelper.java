// The login SDK's facade: sends each sign-in call as JSON to the login URL it is given, keeps the
// session (A2 and pin) in the app's preferences, and answers on the main thread.
package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.function.Consumer;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.model.ClientInfo;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.GlobalRegisterInfo;
import jd.wjlogin_sdk.model.ReqJumpTokenResp;
import jd.wjlogin_sdk.model.SuccessResult;
import jd.wjlogin_sdk.util.DebugConfig;
import jd.wjlogin_sdk.util.RSAUtil;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WJLoginHelper {
    /**
     * One client is shared by every helper instance, so all calls reuse its connection pool.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private final ClientInfo clientInfo;
    /**
     * The app-private preferences file that holds the session. keepSession writes a2 and pin,
     * globalExitLogin clears it, and the getters read with an empty-string default.
     */
    private final SharedPreferences session;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whatever thread started
     * the call.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Optional; while it is null, call sends an empty lang field.
     */
    private WJLoginInternationalExtendProxy extendProxy;

    private WJLoginHelper(Context context, ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        // Stores the application context rather than the one passed in, so the static reference
        // does not keep an Activity alive.
        AppEnv.context = context.getApplicationContext();
        // Widens the short app ID to int for AppEnv.getAppId.
        AppEnv.appId = clientInfo.dwAppID;
        session = context.getSharedPreferences("wjlogin_session", Context.MODE_PRIVATE);
    }

    public static WJLoginHelper createInstance(Context context, ClientInfo clientInfo, boolean debug) {
        // The debug flag is process-wide. Every createInstance builds a new helper, and all
        // helpers share the AppEnv statics, so the last one created wins.
        DebugConfig.debug = debug;
        return new WJLoginHelper(context, clientInfo);
    }

    public void setDevelop(int develop) {
        DevelopType.setDebugModel(develop);
    }

    public void setLoginURL(String url) {
        LoginManager.getInstance().setLoginURL(url);
    }

    public void setReportURL(String url) {
    }

    public void setWJLoginExtendProxy(WJLoginInternationalExtendProxy proxy) {
        extendProxy = proxy;
    }

    public String getA2() {
        // Returns an empty string, never null, when no session is stored, and hasLogin relies on
        // that.
        return session.getString("a2", "");
    }

    public String getPin() {
        return session.getString("pin", "");
    }

    public boolean hasLogin() {
        return !getA2().isEmpty();
    }

    public void globalExitLogin() {
        // The A2 is read first because the clear below removes it.
        String a2 = getA2();
        // The session is cleared before the logout request is sent, so the user is signed out
        // locally even if the request fails.
        session.edit().clear().apply();
        // All three outcomes are ignored, so the caller hears nothing back.
        call("logout", body("a2", a2), reply -> { }, fail -> { }, error -> { });
    }

    public void globalRefreshA2(OnLoginCallback callback) {
        if (!hasLogin()) {
            // The error is posted rather than called directly, so this callback also runs on the
            // main thread, as a network reply would.
            main.post(() -> callback.onError(new ErrorResult(-1, "not logged in")));
            return;
        }
        // On success the reply's a2 and pin replace the stored ones before onSuccess runs, so the
        // callback sees the new session.
        call("refreshA2", body("a2", getA2()), reply -> {
            keepSession(reply);
            callback.onSuccess();
        }, callback::onFail, callback::onError);
    }

    public void globalGetSid(int type, JSONObject reserve, OnCommonCallback callback) {
        // Only loginName is read from reserve, which must be non-null or this throws on the
        // caller's thread. The reply's content is not passed on.
        call("getSid", body("type", type, "loginName", reserve.optString("loginName")),
                reply -> callback.onSuccess(), callback::onFail, callback::onError);
    }

    public void JDGlobalLoginWithPassword(String loginName, String encryptedPassword, String sid, String token, OnLoginCallback callback) {
        // The password is sent exactly as given, so it must already be encrypted; the token goes
        // under the key vt.
        call("login", body("loginName", loginName, "password", encryptedPassword, "sid", sid, "vt", token), reply -> {
            keepSession(reply);
            callback.onSuccess();
        }, callback::onFail, callback::onError);
    }

    public void globalCheckImageCodeAndAccount(String sid, String token, String mobile, String areaCode,
                                               boolean isEmail, boolean isRegister, OnCommonCallback callback) {
        call("checkAccount", body("sid", sid, "vt", token, "mobile", mobile, "areaCode", areaCode),
                reply -> callback.onSuccess(), callback::onFail, callback::onError);
    }

    public void globalGetMessageCode(String mobile, String areaCode, boolean isRegister, OnDataCallback<SuccessResult> callback) {
        call("sendCode", body("mobile", mobile, "areaCode", areaCode),
                reply -> callback.onSuccess(new SuccessResult()), callback::onFail, callback::onError);
    }

    public void globalRegister(String mobile, String code, String password, String areaCode, boolean isMobile,
                               GlobalRegisterInfo info, OnCommonCallback callback) {
        String encrypted;
        try {
            // Encryption runs on the caller's thread before any request. If it throws, onError is
            // posted and nothing is sent.
            encrypted = RSAUtil.encrypt(password);
        } catch (Exception e) {
            main.post(() -> callback.onError(new ErrorResult(-1, String.valueOf(e))));
            return;
        }
        // A successful registration stores the returned session, as a login does.
        call("register", body("mobile", mobile, "code", code, "password", encrypted, "areaCode", areaCode), reply -> {
            keepSession(reply);
            callback.onSuccess();
        }, callback::onFail, callback::onError);
    }

    public void globalReqJumpToken(String option, OnDataCallback<ReqJumpTokenResp> callback) {
        // The current A2 is sent, and it is empty when signed out. A url or token missing from the
        // reply becomes an empty string.
        call("jumpToken", body("a2", getA2(), "option", option),
                reply -> callback.onSuccess(new ReqJumpTokenResp(reply.optString("url"), reply.optString("token"))),
                callback::onFail, callback::onError);
    }

    private void keepSession(JSONObject reply) {
        // optString turns a missing field into an empty string, so a reply without a2 leaves
        // hasLogin false afterwards.
        session.edit().putString("a2", reply.optString("a2")).putString("pin", reply.optString("pin")).apply();
    }

    private static JSONObject body(Object... pairs) {
        JSONObject body = new JSONObject();
        try {
            // Reads alternating keys and values; for example, body("a2", x, "option", y) gives
            // {"a2": x, "option": y}.
            for (int i = 0; i < pairs.length; i += 2) body.put((String) pairs[i], pairs[i + 1]);
        } catch (Exception e) {
            // An odd argument count, a non-String key, or a value JSONObject rejects all surface
            // here as an IllegalArgumentException on the caller's thread.
            throw new IllegalArgumentException(e);
        }
        return body;
    }

    /** Posts op with the body off the main thread; code 0 is success, any other a refusal. */
    private void call(String op, JSONObject body, Consumer<JSONObject> success, Consumer<FailResult> fail,
                      Consumer<ErrorResult> error) {
        // Each call gets its own thread named wjlogin, with no queue or limit. Calls therefore run
        // in parallel, and their callbacks may arrive in any order.
        new Thread(() -> {
            JSONObject reply;
            try {
                // The common fields are added to the caller's body, and they overwrite any
                // same-named keys the caller put in.
                body.put("op", op).put("appId", clientInfo.dwAppID).put("uuid", clientInfo.uuid)
                        .put("lang", extendProxy == null ? "" : extendProxy.getLanguageCode());
                // The login URL is read on the worker thread when the request is sent, not when
                // call is made.
                Request request = new Request.Builder().url(LoginManager.getInstance().getLoginURL())
                        .post(RequestBody.create(body.toString(), MediaType.get("application/json"))).build();
                // try-with-resources closes the response after its body is read, which frees the
                // connection.
                try (Response response = HTTP.newCall(request).execute()) {
                    // Any HTTP status is accepted here. Only I/O failures and a body that does not
                    // parse as JSON go to the catch.
                    reply = new JSONObject(response.body().string());
                }
            } catch (Exception e) {
                // All network and parse failures share code -1 and carry the exception's message,
                // or the text "null" when it has none.
                main.post(() -> error.accept(new ErrorResult(-1, String.valueOf(e.getMessage()))));
                return;
            }
            main.post(() -> {
                // A missing code counts as -1 and goes to fail. For example, {"code":0} goes to
                // success, while {"code":5,"msg":"m"} goes to fail with code 5, message m and an
                // empty sid.
                if (reply.optInt("code", -1) == 0) success.accept(reply);
                else fail.accept(new FailResult(reply.optInt("code", -1), reply.optString("msg"), reply.optString("sid")));
            });
        }, "wjlogin").start();
    }
}
