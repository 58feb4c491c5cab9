/*
 * Cryptor that generates a new native random key on every encrypt and keeps it in randomKey for
 * the decrypt that follows. Because of this, one instance must serve one request and its reply.
 */
package jd.wjlogin_sdk.lgs;

import jd.wjlogin_sdk.util.Base64Codec;
import jd.wjlogin_sdk.util.DecryptorJni;

/**
 * 随机密钥加解密
 */
public final class JniRandomKeyCryptor implements Cryptor {

    String randomKey;

    @Override
    public final String encrypt(byte[] buf) {
        try {
            DecryptorJni.ensureLoaded();
            // Each call replaces the stored key, so an earlier reply decrypted after another
            // encrypt would use a different key.
            randomKey = DecryptorJni.jniRandomKey();

            DecryptorJni.ensureLoaded();
            final byte[] encryptedBytes = DecryptorJni.jniEncryptMsg(buf, buf.length, randomKey);
            return Base64Codec.encode(encryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public final byte[] decrypt(String encrypted, int status) {
        // Only status 200 is decrypted, and other statuses or any failure return null.
        switch (status) {
            case 200: {
                try {
                    DecryptorJni.ensureLoaded();
                    final byte[] buf = Base64Codec.decode(encrypted);
                    return DecryptorJni.jniDecryptMsg(buf, buf.length, randomKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }
}
