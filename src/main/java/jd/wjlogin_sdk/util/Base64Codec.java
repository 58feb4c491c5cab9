/*
 * Encodes with the basic Base64 alphabet and decodes with the MIME decoder, which skips line
 * breaks and other characters outside the alphabet.
 */
package jd.wjlogin_sdk.util;

import java.util.Base64;

/**
 * Base64 text of the login packets.
 */
public final class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    public static byte[] decode(byte[] text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
