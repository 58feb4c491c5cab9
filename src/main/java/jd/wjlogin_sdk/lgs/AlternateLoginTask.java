/*
 * A BaseLoginTask that encrypts with JniRandomKeyCryptor, reports its name as alternate, and takes
 * its priority from the request's type field.
 */
package jd.wjlogin_sdk.lgs;

import jd.wjlogin_sdk.net.NetRequest;

/**
 * A request to the alternate login server, with a random key.
 */
final class AlternateLoginTask extends BaseLoginTask {

    AlternateLoginTask(NetRequest request, short code, short subCode) {
        super(request, code, subCode);
        cryptor = new JniRandomKeyCryptor();
    }

    @Override
    public String getExecutorName() {
        return "alternate";
    }

    @Override
    public int getPriority() {
        return ((NetRequest) request).type;
    }
}
