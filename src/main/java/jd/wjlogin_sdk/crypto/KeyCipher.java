/*
 * encrypt and decrypt share one key derivation through cipher, so the same session-key string
 * gives the same AES-256 key on both sides. The output of encrypt is 16 IV bytes followed by the
 * cipher text, and decrypt splits it at that offset.
 */
package jd.wjlogin_sdk.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text encrypted with a session key: AES-CBC under the key's SHA-256, a random IV before the
 * cipher text.
 */
final class KeyCipher {

    static byte[] encrypt(String sessionKey, String text) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV on every call makes the same text encrypt to different bytes each time.
        new SecureRandom().nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, sessionKey, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // For example, 20 UTF-8 bytes pad to 32 cipher bytes, so out holds 48 bytes with the IV
        // first.
        byte[] out = Arrays.copyOf(iv, 16 + sealed.length);
        System.arraycopy(sealed, 0, out, 16, sealed.length);
        return out;
    }

    static String decrypt(String sessionKey, byte[] data) throws Exception {
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, sessionKey, Arrays.copyOf(data, 16));
        // The cipher text starts at offset 16, right after the IV taken from the first 16 bytes.
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String sessionKey, byte[] iv) throws Exception {
        // SHA-256 of the key's UTF-8 bytes always gives 32 bytes, hence AES-256 whatever the key
        // string's length.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(sessionKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
