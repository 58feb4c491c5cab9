/*
 * Asks the controller for its tasks, then posts each encrypted body and parses the reply. The
 * first reply that parses to non-null is reported and dispatched, which ends the run. Each attempt
 * is logged with its duration. When every attempt fails, the code of the last attempt decides the
 * error message.
 */
package jd.wjlogin_sdk.lgs;

import android.util.Pair;

import jd.wjlogin_sdk.net.NetRequest;
import jd.wjlogin_sdk.tlvtype.TlvBlock;
import jd.wjlogin_sdk.util.Base64Codec;
import jd.wjlogin_sdk.util.ResultUtil;

/**
 * Sends a controller's requests in their order until one gives a parsed reply, and hands the
 * reply, or the last failure, to the controller's callback.
 */
final class ControllerTask implements Runnable {

    private final BaseLgsController controller;

    ControllerTask(BaseLgsController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // -100 marks a reply that parsed to null; it is also what gets dispatched when the task
        // list is empty.
        int error = -100;
        Exception failure = null;
        for (LoginExecutor executor : controller.buildRequests()) {
            BaseLoginTask task = (BaseLoginTask) executor;
            long start = System.currentTimeMillis();
            try {
                // The body is Base64-decoded, encrypted by the task's cryptor and posted. The
                // reply is kept on the task, where parseResponse reads it.
                task.encryptedPayload = ((NetRequest) task.request).post(task.encrypt(Base64Codec.decode(task.getRequestBody())));
                Pair<Byte, TlvBlock> result = task.parseResponse();
                controller.logResponse(result == null ? -1 : result.first, executor, task.encryptedPayload.first, System.currentTimeMillis() - start);
                if (result != null) {
                    controller.reportResult(result.first);
                    controller.dispatchSuccess(result);
                    return;
                }
                error = -100;
            } catch (Exception e) {
                // classifyError maps the exception to a code, and -101 selects the network-failure
                // message below.
                error = BaseLoginTask.classifyError(e);
                failure = e;
                controller.logResponse(error, executor, -1, System.currentTimeMillis() - start);
            }
        }
        controller.dispatchError(ResultUtil.createErrorResult(error, error == -101 ? "network failure" : "bad reply", failure));
    }
}
