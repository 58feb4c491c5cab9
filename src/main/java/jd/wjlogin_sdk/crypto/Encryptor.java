/*
 * DefaultEncryptor pairs the two so that decrypt undoes encrypt.
 */
package jd.wjlogin_sdk.crypto;

/**
 * The transport form of encrypted bytes.
 */
public interface Encryptor {

    String encrypt(byte[] data);

    byte[] decrypt(String text);
}
