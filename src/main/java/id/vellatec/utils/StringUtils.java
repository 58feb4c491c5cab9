/*
 * Converts between strings, byte arrays, byte buffers and JSON objects, and adds helpers for blank
 * checks and content equality. Every charset-aware conversion goes through getSafeCharset, so a
 * null, blank or unsupported charset name becomes UTF-8. Null input returns null from the
 * byte-producing methods and from bytes2JSONObject, but an empty string from bytes2String.
 */
package id.vellatec.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class StringUtils {
    public static JSONObject bytes2JSONObject(byte[] bytes) {
        if (bytes == null) return null;
        try {
            // Decodes with the platform default charset, not getSafeCharset; any parse error is
            // printed and yields null.
            return new JSONObject(new String(bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ByteBuffer string2Buffer(String string){
        // A null string makes string2Bytes return null, and ByteBuffer.wrap then throws
        // NullPointerException.
        return ByteBuffer.wrap(string2Bytes(string));
    }
    /**
     * String 转 Byte[]
     */
    public static byte[] string2Bytes(String string) {
        return string2Bytes(string, "");
    }

    /**
     * Converts the string to bytes using the given charset, falling back to UTF-8
     * @param string string
     * @param charsetName Character set
     * @return byte
     */
    public static byte[] string2Bytes(String string, String charsetName) {
        if (string == null) return null;
        try {
            return string.getBytes(getSafeCharset(charsetName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if getBytes rejects a name that isSupported accepted; the platform default
        // encoding is used instead.
        return string.getBytes();
    }

    /**
     * 配合上面的 String2Bytes
     */
    public static String bytes2String(byte[] bytes) {
        return bytes2String(bytes, "");
    }

    public static String bytes2String(byte[] bytes, String charsetName) {
        if (bytes == null) return "";
        try {
            return new String(bytes, getSafeCharset(charsetName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new String(bytes);
    }

    private static String getSafeCharset(String charsetName) {
        // For example, "  " and "no-such-set" both resolve to UTF-8, while a supported name such
        // as ISO-8859-1 passes through unchanged.
        return isSpace(charsetName) || !Charset.isSupported(charsetName) ? "UTF-8"
                : charsetName;
    }

    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        }
        // Null and the empty string both count as space, and the first non-whitespace character
        // ends the scan with false.
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断两个字符串是否相等
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        int length;
        // One null or unequal lengths give false. Mixed types, such as a StringBuilder against a
        // String, are compared char by char, so equal content matches.
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) return false;
                }
                return true;
            }
        }
        return false;
    }
}
