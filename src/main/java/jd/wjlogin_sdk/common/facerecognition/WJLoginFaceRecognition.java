/*
 * Every step has a response handler and an error handler of the same shape. Responses go to
 * ResultUtil.deliver, either with the result byte alone or, for steps 3 and 6, with the whole TLV
 * block. Errors go to LoginManager.reportNewLoginResult, which only writes a debug log line, so
 * the caller gets no callback from an error handler. The class holds no state of its own, so
 * nothing here ties the handlers to a call order.
 */
package jd.wjlogin_sdk.common.facerecognition;

import jd.wjlogin_sdk.common.LoginManager;
import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnDataCallback;
import jd.wjlogin_sdk.tlvtype.TlvBlock;
import jd.wjlogin_sdk.util.ResultUtil;

/**
 * Face-recognition login (command 15): the replies of its steps. A step's reply goes to the
 * caller (the data steps hand on the reply's records); a failed step is recorded.
 */
public final class WJLoginFaceRecognition {

    void handleStep1Response(Byte result, TlvBlock block, OnCommonCallback callback) {
        ResultUtil.deliver(result, callback);
    }

    void handleStep1Error(byte result, short code, short subCode) {
        LoginManager.getInstance().reportNewLoginResult(result, code, subCode);
    }

    /**
     * The callback is a raw type, so the block is delivered without a typed payload, and the
     * unchecked warning from that call is suppressed.
     */
    @SuppressWarnings("unchecked")
    void handleStep3Response(Byte result, TlvBlock block, OnDataCallback callback) {
        // The whole block goes to the callback unparsed; the receiver reads the records it needs.
        ResultUtil.deliver(result, block, callback);
    }

    void handleStep3Error(byte result, short code, short subCode) {
        LoginManager.getInstance().reportNewLoginResult(result, code, subCode);
    }

    void handleStep4Response(Byte result, TlvBlock block, OnCommonCallback callback) {
        ResultUtil.deliver(result, callback);
    }

    void handleStep4Error(byte result, short code, short subCode) {
        LoginManager.getInstance().reportNewLoginResult(result, code, subCode);
    }

    void handleStep5Response(Byte result, TlvBlock block, OnCommonCallback callback) {
        ResultUtil.deliver(result, callback);
    }

    void handleStep5Error(byte result, short code, short subCode) {
        LoginManager.getInstance().reportNewLoginResult(result, code, subCode);
    }

    /**
     * Same raw-callback delivery as step 3: the whole block is handed on unparsed.
     */
    @SuppressWarnings("unchecked")
    void handleStep6Response(Byte result, TlvBlock block, OnDataCallback callback) {
        ResultUtil.deliver(result, block, callback);
    }

    void handleStep6Error(byte result, short code, short subCode) {
        LoginManager.getInstance().reportNewLoginResult(result, code, subCode);
    }

    void handleStep7Response(String tag, Byte result, TlvBlock block, OnCommonCallback callback) {
        ResultUtil.deliver(result, callback);
    }

    void handleStep7Error(byte result, short code, short subCode) {
        LoginManager.getInstance().reportNewLoginResult(result, code, subCode);
    }

    void handleStep11Response(Byte result, TlvBlock block, OnCommonCallback callback) {
        ResultUtil.deliver(result, callback);
    }

    void handleStep11Error(byte result, short code, short subCode) {
        LoginManager.getInstance().reportNewLoginResult(result, code, subCode);
    }

    void handleStep13Response(Byte result, TlvBlock block, OnCommonCallback callback) {
        ResultUtil.deliver(result, callback);
    }

    void handleStep13Error(byte result, short code, short subCode) {
        LoginManager.getInstance().reportNewLoginResult(result, code, subCode);
    }
}
