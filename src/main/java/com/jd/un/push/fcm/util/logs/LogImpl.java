/*
 * A single shared Log that formats each message and passes it to android.util.Log at error or info
 * level.
 */
package com.jd.un.push.fcm.util.logs;

import java.util.IllegalFormatException;

/**
 * Writes the SDK's log to Android's log.
 */
public class LogImpl implements Log {
    private static final LogImpl INSTANCE = new LogImpl();

    public static Log getInstance() {
        return INSTANCE;
    }

    private static String format(String format, Object... args) {
        // Without arguments the text is used as is, so a '%' in a plain message cannot break it. A
        // null format prints "null".
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, format(format, args));
    }

    @Override
    public void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, format(format, args));
    }
}
