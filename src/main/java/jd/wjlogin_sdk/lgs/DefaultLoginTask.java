/*
 * A BaseLoginTask that encrypts with JniMessageCryptor, reports its name as default, and takes its
 * priority from the request's type field.
 */
package jd.wjlogin_sdk.lgs;

import jd.wjlogin_sdk.net.NetRequest;

/**
 * A request to the default login server, with the configured keys.
 */
final class DefaultLoginTask extends BaseLoginTask {

    DefaultLoginTask(NetRequest request, short code, short subCode) {
        super(request, code, subCode);
        cryptor = new JniMessageCryptor();
    }

    @Override
    public String getExecutorName() {
        return "default";
    }

    @Override
    public int getPriority() {
        return ((NetRequest) request).type;
    }
}
