// A call that did not reach an answer (network, bad reply).
package jd.wjlogin_sdk.model;

public class ErrorResult {
    /**
     * WJLoginHelper always sets -1 here, for network, parse, encryption and not-signed-in errors
     * alike.
     */
    private final int errorCode;
    private final String errorMsg;

    public ErrorResult(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
