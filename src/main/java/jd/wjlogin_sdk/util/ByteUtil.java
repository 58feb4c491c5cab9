/*
 * Renders bytes as hex text; negative bytes print unsigned, so {0x0A, -1} gives "0AFF".
 */
package jd.wjlogin_sdk.util;

public final class ByteUtil {

    /** The bytes as upper-case hex, two digits each. */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder hex = new StringBuilder();
        for (byte b : buf) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
