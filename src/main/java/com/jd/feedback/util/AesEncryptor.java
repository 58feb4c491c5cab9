/*
 * Encrypts a byte array with AES in CBC mode with PKCS5 padding, using a key and IV supplied by
 * the caller.
 */
package com.jd.feedback.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {

    /**
     * The key length selects the AES variant (16, 24 or 32 bytes). CBC needs a 16-byte IV. Output
     * is the input padded up to the next multiple of 16, so 20 bytes become 32 and exactly 16
     * bytes also become 32.
     */
    private static byte[] doEncrypt(Cipher _cipher, byte[] _data, byte[] _keyBytes, byte[] _iv) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        SecretKeySpec key = new SecretKeySpec(_keyBytes, "AES");
        IvParameterSpec iv = new IvParameterSpec(_iv);
        _cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return _cipher.doFinal(_data);
    }

    /**
     * Every failure, such as an unavailable algorithm or a rejected key or IV, is rethrown as an
     * unchecked RuntimeException.
     */
    public static byte[] encrypt(byte[] _data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            return doEncrypt(cipher, _data, key, iv);
        } catch (Exception ex) {
            throw new RuntimeException("encrypt error", ex);
        }
    }

}
