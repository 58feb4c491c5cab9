/*
 * A Runnable that carries one error to controller.callback.onError. It does no thread switching
 * itself, so whoever posts it decides the thread.
 */
package jd.wjlogin_sdk.lgs;

import jd.wjlogin_sdk.model.ErrorResult;

/**
 * Hands a failed request's error to the controller's callback (posted on the main thread).
 */
final class ErrorDispatch implements Runnable {

    private final BaseLgsController controller;
    private final ErrorResult error;

    ErrorDispatch(BaseLgsController controller, ErrorResult error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public void run() {
        controller.callback.onError(error);
    }
}
