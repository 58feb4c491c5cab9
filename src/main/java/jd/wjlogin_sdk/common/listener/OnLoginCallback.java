// The outcome of a sign-in; a refusal goes to the fail processor unless onFail is overridden.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.ErrorResult;
import jd.wjlogin_sdk.model.FailResult;

public abstract class OnLoginCallback {
    /**
     * Null with the no-argument constructor. In that case a refusal is dropped unless onFail is
     * overridden.
     */
    private final LoginFailProcessor processor;

    public OnLoginCallback() {
        this(null);
    }

    public OnLoginCallback(LoginFailProcessor processor) {
        this.processor = processor;
    }

    public abstract void onSuccess();

    public abstract void onError(ErrorResult result);

    public void onFail(FailResult result) {
        // Only onCommonHandler is called, so refusals are not sorted by code here.
        if (processor != null) processor.onCommonHandler(result);
    }

    protected void beforeHandleResult() {
    }
}
