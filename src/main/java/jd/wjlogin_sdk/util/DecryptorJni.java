/*
 * Declares the native cipher calls and loads their library. ensureLoaded must run before any
 * native method is called, or the call fails with UnsatisfiedLinkError; it is synchronized and
 * keeps a flag, so concurrent first calls load the library only once.
 */
package jd.wjlogin_sdk.util;

/**
 * The login packets' cipher, in the SDK's native library.
 */
public final class DecryptorJni {

    private static boolean loaded;

    public static synchronized void ensureLoaded() {
        if (!loaded) {
            System.loadLibrary("WJLogin");
            loaded = true;
        }
    }

    public static native byte[] jniEncryptMessage(byte[] buf, int length, byte[] firstKey, int firstKeyLength,
                                                  byte[] secondKey, int secondKeyLength);

    public static native byte[] jniDecryptMessage(byte[] buf, int length, byte[] key, int keyLength);

    public static native String jniRandomKey();

    public static native byte[] jniEncryptMsg(byte[] buf, int length, String key);

    public static native byte[] jniDecryptMsg(byte[] buf, int length, String key);
}
