package jd.wjlogin_sdk.lgs;

/**
 * The cipher of a login request's body and its reply.
 */
public interface Cryptor {

    String encrypt(byte[] buf);

    /** The reply's plain bytes, or null; status is the reply's HTTP status. */
    byte[] decrypt(String encrypted, int status);
}
