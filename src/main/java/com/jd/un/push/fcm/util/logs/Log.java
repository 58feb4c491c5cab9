/*
 * Lets the SDK log through a replaceable object rather than calling Android's log directly.
 */
package com.jd.un.push.fcm.util.logs;

/**
 * The SDK's log: a tag and a message, formatted with the arguments when there are any.
 */
public interface Log {
    void e(String tag, String format, Object... args);

    void i(String tag, String format, Object... args);
}
