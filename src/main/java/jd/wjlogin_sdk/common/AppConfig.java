/*
 * Three keys held in static fields and read through static getters. They are shared by the whole
 * process, and readers get whatever each field holds at the time of the call.
 */
package jd.wjlogin_sdk.common;

/**
 * The keys of the login packets' cipher; a key that is not configured is null.
 */
public final class AppConfig {

    private static String firstEncryptKey;
    private static String secondEncryptKey;
    private static String decryptKey;

    public static String getFirstEncryptKey() {
        return firstEncryptKey;
    }

    public static String getSecondEncryptKey() {
        return secondEncryptKey;
    }

    public static String getDecryptKey() {
        return decryptKey;
    }
}
