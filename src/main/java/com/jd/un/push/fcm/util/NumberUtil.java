/*
 * Converts between a short and its two big-endian bytes, in both directions.
 */
package com.jd.un.push.fcm.util;

/**
 * The 2-byte fields of a push frame (length and command), big-endian.
 */
public class NumberUtil {

    public static byte[] get2ByteArray(short value) {
        // Puts the high byte first. For example, 1001 (0x03E9) gives {3, -23}.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static short getShortArray(byte[] bytes) {
        // Masking with 0xff undoes sign extension. {3, -23} gives (3 << 8) | 233 = 1001, whereas
        // an unmasked -23 would make the result -23.
        return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
    }
}
