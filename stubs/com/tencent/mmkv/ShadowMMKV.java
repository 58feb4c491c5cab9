// Robolectric shadow standing in for MMKV's native store (com.tencent:mmkv is served, but its .so
// files don't load on the JVM). The library's own Java code runs; the native calls it makes for the
// values the app keeps (booleans, strings, bytes such as encoded Parcelables) go to one properties
// file per store under the root folder MMKV.initialize chose. Registered in robolectric.properties.
package com.tencent.mmkv;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Base64;
import java.util.Properties;

@Implements(value = MMKV.class, isInAndroidSdk = false)
public class ShadowMMKV {
    private static final long DEFAULT_HANDLE = 1;
    private static String rootDir;

    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int logLevel, boolean wantLogReDirecting) {
        ShadowMMKV.rootDir = rootDir;
        new File(rootDir).mkdirs();
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        // The mode and cryptKey are ignored and the handle is always 1, so values are written as
        // plain text even where MMKV would encrypt a store opened with a crypt key.
        return DEFAULT_HANDLE;
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        String value = load().getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        return load().getProperty(key, defaultValue);
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        return put(key, value == null ? null : Base64.getEncoder().encodeToString(value));
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        String value = load().getProperty(key);
        return value == null ? null : Base64.getDecoder().decode(value);
    }

    private static File file() {
        // Every handle reads and writes this one properties file, unlike MMKV, which keeps each
        // store in its own memory-mapped file under the root folder.
        return new File(rootDir, "mmkv.default.properties");
    }

    private static synchronized Properties load() {
        Properties properties = new Properties();
        if (file().exists()) {
            try (InputStream in = new FileInputStream(file())) {
                properties.load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return properties;
    }

    // A null value removes the key, as MMKV does.
    private static synchronized boolean put(String key, String value) {
        Properties properties = load();
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value);
        }
        try (OutputStream out = new FileOutputStream(file())) {
            properties.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
