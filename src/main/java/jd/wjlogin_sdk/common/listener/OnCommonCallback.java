// The outcome of a call without data.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

/**
 * WJLoginHelper invokes exactly one of the three abstract methods per request, always on the main
 * thread.
 */
public abstract class OnCommonCallback {
    public abstract void onSuccess();

    public abstract void onError(ErrorResult result);

    public abstract void onFail(FailResult result);

    /** An error met inside the SDK; it goes to onError unless overridden. */
    public void onErrorHandleInner(ErrorResult result) {
        // Override this to handle internal errors apart from errors reported for requests.
        onError(result);
    }
}
