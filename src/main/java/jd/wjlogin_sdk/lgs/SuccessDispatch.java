/*
 * A Runnable that carries one parsed reply, the result byte paired with its TLV block, to
 * controller.callback.onSuccess. The thread it runs on depends on where it is posted.
 */
package jd.wjlogin_sdk.lgs;

import android.util.Pair;

import jd.wjlogin_sdk.tlvtype.TlvBlock;

/**
 * Hands a parsed reply to the controller's callback (posted on the main thread).
 */
final class SuccessDispatch implements Runnable {

    private final BaseLgsController controller;
    private final Pair<Byte, TlvBlock> result;

    SuccessDispatch(BaseLgsController controller, Pair<Byte, TlvBlock> result) {
        this.controller = controller;
        this.result = result;
    }

    @Override
    public void run() {
        controller.callback.onSuccess(result);
    }
}
