/*
 * Converts each byte field of one server record to a UTF-8 string, keeping the order and count of
 * the fields it is given.
 */
package jd.wjlogin_sdk.model;

import java.nio.charset.StandardCharsets;

/**
 * An app that shares the login, as one record of the server's list gives it: the record's five
 * fields as text.
 */
public class ShareAppsInfo {

    public final String[] fields;

    public ShareAppsInfo(byte[][] values) {
        fields = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            fields[i] = new String(values[i], StandardCharsets.UTF_8);
        }
    }
}
