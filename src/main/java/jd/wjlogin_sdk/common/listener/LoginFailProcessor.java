// The handlers of each kind of refused sign-in.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;

public interface LoginFailProcessor {
    /**
     * OnLoginCallback's default onFail passes every refusal here, whatever its reply code.
     */
    void onCommonHandler(FailResult result);

    void getBackPassword(FailResult result);

    void accountNotExist(FailResult result);

    void handle0x6a(FailResult result);

    void handle0x64(FailResult result);

    void handle0x8(FailResult result);

    void handleBetween0x7bAnd0x7e(FailResult result);

    void handleBetween0x77And0x7a(FailResult result);

    void onSendMsgWithoutDialog(FailResult result);

    void onSendMsg(FailResult result);
}
