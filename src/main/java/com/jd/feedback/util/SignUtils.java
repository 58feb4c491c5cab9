/*
 * Signs request parameters: values are ordered by their keys, joined with '&' and signed with
 * HMAC-SHA256 under a shared secret. The digest is returned as lowercase hex.
 */
package com.jd.feedback.util;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    public static final String TAG = SignUtils.class.getSimpleName();

    /**
     * Keys are ordered by TreeSet in natural String order. Only values enter the string, and null
     * or empty ones are skipped. For example, {b=2, a=1, c=""} builds "1&2&", trimmed to "1&2". An
     * empty map gives an empty string.
     */
    public static String signParams(Map<String, String> params, String secret) {
        Set<String> sorted = new TreeSet<>();
        for(String key : params.keySet()) {
            sorted.add(key);
        }
        StringBuffer sb = new StringBuffer();
        for(String key : sorted) {
            String v = params.get(key);
            if(TextUtils.isEmpty(v)) {
                continue;
            }
            sb.append(v);
            sb.append("&");
        }
        String orgin = sb.toString();
        if(orgin.endsWith("&") && orgin.length() > 1) {
            orgin = orgin.substring(0, orgin.length() - 1);
        }
        // String-to-byte conversion uses the platform default charset, so both sides must share it
        // for signatures to match.
        byte[] data = toBytes(orgin);
        byte[] key = toBytes(secret);
        return hmacSha256(data, key);
    }

    /**
     * Masking with 255 turns signed bytes into 0 to 255, and single digits get a leading zero:
     * byte -1 gives ff, byte 10 gives 0a. A null array gives an empty string.
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();

        for(int i = 0; b != null && i < b.length; ++i) {
            String hex = Integer.toHexString(b[i] & 255);
            if(hex.length() == 1) {
                sb.append('0');
            }

            sb.append(hex);
        }

        return sb.toString().toLowerCase();
    }

    /**
     * Returns null, after printing the stack trace, when HmacSHA256 is unavailable or the key is
     * rejected by init.
     */
    private static String hmacSha256(byte[] data, byte[] key) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] digest = mac.doFinal(data);
            return toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static byte[] toBytes(String str) {
        return str == null?null:str.getBytes();
    }
}
