/*
 * Cryptor backed by native routines. encrypt uses two configured keys and Base64-encodes the
 * native output. decrypt Base64-decodes a reply and picks its key from the HTTP status. Failures
 * are printed and turned into fallback return values instead of being thrown.
 */
package jd.wjlogin_sdk.lgs;

import jd.wjlogin_sdk.common.AppConfig;
import jd.wjlogin_sdk.util.Base64Codec;
import jd.wjlogin_sdk.util.DecryptorJni;

public final class JniMessageCryptor implements Cryptor {

    @Override
    public final String encrypt(byte[] buf) {
        try {
            // A null buffer yields an empty string without loading the native library.
            if (buf == null) {
                return "";
            }

            DecryptorJni.ensureLoaded();
            byte[] firstKey = null;
            // Each key that AppConfig leaves null is replaced by the current millisecond time
            // written as decimal text.
            if (AppConfig.getFirstEncryptKey() != null) {
                firstKey = AppConfig.getFirstEncryptKey().getBytes();
            } else {
                firstKey = new Long(System.currentTimeMillis()).toString().getBytes();
            }

            byte[] secondKey = null;
            if (AppConfig.getSecondEncryptKey() != null) {
                secondKey = AppConfig.getSecondEncryptKey().getBytes();
            } else {
                secondKey = new Long(System.currentTimeMillis()).toString().getBytes();
            }

            return Base64Codec.encode(DecryptorJni.jniEncryptMessage(buf, buf.length, firstKey, firstKey.length, secondKey, secondKey.length));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception, and it returns the current millisecond time as text
        // instead of ciphertext.
        return "" + System.currentTimeMillis();
    }


    @Override
    public final byte[] decrypt(String encrypted, int status) {
        try {
            // Status 200 decrypts with AppConfig's decrypt key and 299 with the fixed key below.
            // Any other status returns null.
            switch (status) {
                case 200: {
                    DecryptorJni.ensureLoaded();
                    byte[] bytes = AppConfig.getDecryptKey().getBytes();
                    byte[] decoded = Base64Codec.decode(encrypted);
                    return DecryptorJni.jniDecryptMessage(decoded, decoded.length, bytes, bytes.length);
                }
                case 299: {
                    DecryptorJni.ensureLoaded();
                    final byte[] bytes = "+XhedidFtFgxKd7AoNH0w1zY13I7cUHuyQoT0CWp2zI22qe3W1jr4KD7QqzbHdtSRnpX5jXz3Cwf4g57JfwsQUoVCgQzZYa+BOJDcMI6czPkU6xBh2ghNBuD59dZotRcr3JMpZosZCDui35JCGFeJWEJDKWGJKvEHGhxjEMrZ+KAILzjMBYr5Gz5GsX/uj9JwKI+bJTvZn89d98JU552uLAWvmp613kjDnrQPuIIaSqoIMh6YQx5vql0oJLEtREFoh3yt3jLR1WbO79AbavECUC1/YLkaRBmKhT9kaRDtNjJUMlgY+RpZ7CQ6+41WbfhDellAnQcDg==".getBytes();
                    final byte[] decoded = Base64Codec.decode(encrypted);
                    return DecryptorJni.jniDecryptMessage(decoded, decoded.length, bytes, bytes.length);
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // A decode or native failure, or a null AppConfig decrypt key, also ends in null.
            e.printStackTrace();
        }

        return null;
    }

}
