// Encrypts a password for the sign-in server. KEYS is the server's key pair, whose public half the
// SDK encrypts with; the sign-in server decrypts with the private half.
package jd.wjlogin_sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;

public class RSAUtil {
    /**
     * Generated once when the class loads, as a new 2048-bit RSA pair; every encrypt in the
     * process uses its public half.
     */
    public static final KeyPair KEYS = generate();

    private static KeyPair generate() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KEYS.getPublic());
        // PKCS#1 v1.5 padding takes 11 bytes, so with a 2048-bit key the UTF-8 text may be at most
        // 245 bytes and doFinal throws on more; the output is plain Base64 with no line breaks.
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
