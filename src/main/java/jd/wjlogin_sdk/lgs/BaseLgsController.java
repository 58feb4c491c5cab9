/*
 * Shared base for login controllers. A subclass supplies its request executors through
 * buildRequests, and execute hands the controller to NetworkDispatcher wrapped in a
 * ControllerTask. The dispatch methods post outcomes to the main thread. The controller also
 * carries a log tag plus the code and subCode that are used in result reports and passed to each
 * task.
 */
package jd.wjlogin_sdk.lgs;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.util.List;

import jd.wjlogin_sdk.common.LoginManager;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.net.NetworkDispatcher;
import jd.wjlogin_sdk.parser.Header2;
import jd.wjlogin_sdk.tlvtype.TlvBlock;
import jd.wjlogin_sdk.util.DebugConfig;

/**
 * 用途: 统一的登录请求的逻辑
 */
abstract public class BaseLgsController {

    private static final String logTag = "WJLoginV2.LGSController";
    Handler mainHandler;
    LoginCallback callback;

    String requestTag;
    short code;
    short subCode;


    public BaseLgsController(LoginCallback callback) {
        // The handler is bound to the main looper, so dispatched callbacks run on the main thread
        // whatever thread posts them.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.requestTag = "";
        this.code = 0;
        this.subCode = 0;
        this.callback = callback;
    }


    final public BaseLgsController setRequestTag(String tag) {
        requestTag = tag;
        return this;
    }

    /**
     * A null header leaves code and subCode at their previous values, which are 0 by default.
     */
    public final BaseLgsController setRequestInfo(Header2 info) {
        if (info != null) {
            code = info.getCode();
            subCode = info.getSubCode();
        }
        return this;
    }


    /**
     * 执行登录
     */
    final public void execute() {
        NetworkDispatcher.getInstance();
        NetworkDispatcher.execute(new ControllerTask(this));
    }


    /**
     * 子类必须实现以构建请求
     */
    abstract List<LoginExecutor> buildRequests();

    /**
     * @param result 请求的结果码
     */
    void reportResult(byte result) {
        // Reporting failures are printed and swallowed so they can't interrupt the login flow.
        try {
            LoginManager.getInstance().reportNewLoginResult(result, this.code, this.subCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void logResponse(int result, LoginExecutor executor, int httpCode, long time1) {
        try {
            // Logs only when DebugConfig.debug is on, and any formatting error is swallowed.
            if (DebugConfig.debug) {
                Log.i(
                        logTag,
                        String.format("<< %s >> %s, executor use %s, httpStatusCode is %s, cost time %s",
                                requestTag, result, executor.getExecutorName(), httpCode, time1)
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通知成功
     */
    void dispatchSuccess(Pair<Byte, TlvBlock> result) {
        // With no callback set, the result is silently dropped, and dispatchError follows the same
        // rule.
        if (callback != null) {
            mainHandler.post(new SuccessDispatch(this, result));
        }
    }


    /**
     * 通知失败
     */
    void dispatchError(ErrorResult result) {
        if (callback != null) {
            mainHandler.post(new ErrorDispatch(this, result));
        }
    }

}
