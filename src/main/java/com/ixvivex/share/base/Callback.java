/*
 * Receives a share's outcome: success, or failure with a code and message.
 */
package com.ixvivex.share.base;

public interface Callback {
    void onSuccess(int platform);
    void onFail(int platform, int errorCode, String errorMsg);
}
