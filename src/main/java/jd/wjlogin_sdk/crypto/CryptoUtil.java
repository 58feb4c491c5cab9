/*
 * Encrypts strings in two stages. encrypt runs KeyCipher with the session key and then the shared
 * DefaultEncryptor, and decrypt applies the same two stages in reverse order.
 */
package jd.wjlogin_sdk.crypto;

/**
 * 通信加密工具
 */
public final class CryptoUtil {

    private static final Encryptor encryptor;

    static {
        encryptor = new DefaultEncryptor();
    }


    /**
     * 将明文加密为可用于传输的密文
     */
    public static String encrypt(String sessionKey, String source) {
        try {

            final byte[] key = KeyCipher.encrypt(sessionKey, source);
            return encryptor.encrypt(key);

        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 将可用于传输的密文解密为明文
     */
    public static String decrypt(String sessionKey, String cipher) {
        try {

            return KeyCipher.decrypt(sessionKey, encryptor.decrypt(cipher));

        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

}
