/*
 * Encrypts frame bodies from UTF-8 text to bytes, and decrypts them back, with one AES key through
 * the JCE.
 */
package com.jd.un.push.fcm.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of a push frame's body: AES with a key the SDK and its push server share. The same
 * text always gives the same bytes, since the frame length is taken from one call and the data
 * from another.
 */
public class SecurityUtil {
    private static final SecretKeySpec KEY =
            new SecretKeySpec("jdpush-frame-key".getBytes(StandardCharsets.UTF_8), "AES");

    public static byte[] encrypt(String text) {
        try {
            // Makes a new Cipher on each call, because a Cipher keeps state between calls. Every
            // failure, including a null text, comes out as an unchecked IllegalStateException.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A frame with no body (null) gives "". */
    public static String decrypt(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            // Data of the wrong length or with bad padding makes doFinal throw, and that failure
            // is wrapped the same way.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
