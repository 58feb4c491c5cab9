/*
 * Helpers for requests and their results: the device description sent along, error results, and
 * handing a server result code to a callback. Both deliver methods do nothing without a callback
 * and give onFail the code with two empty texts.
 */
package jd.wjlogin_sdk.util;

import android.content.Context;
import android.os.Build;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

public final class ResultUtil {

    /** The device a request comes from: package, maker, model and Android version. */
    public static String getPhoneInfo(Context context) {
        // Four values joined by '|' in this order, with no escaping of a '|' inside them.
        return context.getPackageName() + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    public static ErrorResult createErrorResult(int code, String message, Exception e) {
        // The exception goes only to the debug log; the result keeps just the code and message.
        DebugConfig.debug("WJLogin.ResultUtil", code + " " + e);
        return new ErrorResult(code, message);
    }

    /** Hands a server reply code to the caller: 0 is success, any other a refusal. */
    public static void deliver(byte result, OnCommonCallback callback) {
        if (callback == null) return;
        if (result == 0) callback.onSuccess();
        else callback.onFail(new FailResult(result, "", ""));
    }

    public static <T> void deliver(byte result, T data, OnDataCallback<T> callback) {
        if (callback == null) return;
        if (result == 0) callback.onSuccess(data);
        else callback.onFail(new FailResult(result, "", ""));
    }
}
