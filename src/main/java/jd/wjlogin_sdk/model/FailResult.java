// The server's refusal: reply code, message, and a value (a captcha session id).
package jd.wjlogin_sdk.model;

public class FailResult {
    /**
     * Never 0 when WJLoginHelper builds it, since 0 means success; it is -1 when the reply had no
     * code.
     */
    private final int replyCode;
    private final String message;
    /**
     * Filled from the reply's sid field, and empty when that field is absent.
     */
    private final String strVal;

    public FailResult(int replyCode, String message, String strVal) {
        this.replyCode = replyCode;
        this.message = message;
        this.strVal = strVal;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public String getMessage() {
        return message;
    }

    public String getStrVal() {
        return strVal;
    }
}
