/*
 * Wraps System.loadLibrary and System.load and catches Throwable, because load failures come as
 * errors such as UnsatisfiedLinkError; the failure is logged through Logger.
 */
package com.jd.arvrlib.facetracker.utils;

/**
 * Loads a native library by name or from a file path; false when it can't be loaded.
 */
public class LoadSoUtils {
    public static boolean loadLibrarySo(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            Logger.e(e);
            return false;
        }
    }

    /**
     * System.load needs an absolute file path.
     */
    public static boolean loadExternalStorageSo(String path) {
        try {
            System.load(path);
            return true;
        } catch (Throwable e) {
            Logger.e(e);
            return false;
        }
    }
}
