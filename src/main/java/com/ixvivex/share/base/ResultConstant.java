/*
 * Enumerates the share failure codes, each with a short English message; every number repeats its
 * constant's suffix.
 */
package com.ixvivex.share.base;

/**
 * Failure codes handed to Callback.onFail; the JavaScript side gets the code as a string.
 */
public enum ResultConstant {
    RESULT_1000(1000, "platform not supported"),
    RESULT_1001(1001, "app not installed"),
    RESULT_1002(1002, "text is empty"),
    RESULT_1003(1003, "url is empty"),
    RESULT_1004(1004, "image path is empty"),
    RESULT_1005(1005, "image file not found"),
    RESULT_1006(1006, "share failed");

    /**
     * Numeric code passed to the callback; distinct for each constant.
     */
    private final int code;
    private final String message;

    ResultConstant(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Fixed English text, not localized.
     */
    public String getMessage() {
        return message;
    }
}
