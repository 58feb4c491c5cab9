/*
 * Implements Encryptor with Base64 alone: encrypt encodes the bytes to text and decrypt decodes
 * them back, with no key involved.
 */
package jd.wjlogin_sdk.crypto;

import jd.wjlogin_sdk.util.Base64Codec;

/**
 * Encrypted bytes as Base64 text.
 */
final class DefaultEncryptor implements Encryptor {

    @Override
    public String encrypt(byte[] data) {
        return Base64Codec.encode(data);
    }

    @Override
    public byte[] decrypt(String text) {
        return Base64Codec.decode(text);
    }
}
