// Stand-in for the native JdArMakeup AR makeup renderer (com.jd.jdfacetracker.JdArMakeup, a JNI library that can't
// load here). A plain engine: it hands out handles and accepts every call, drawing nothing; encode is a real
// Base64 of the face data for the Lua bridge. It keeps the image loader it was given (the object and the name of
// the method it calls to load a texture) and tells it through StandIns.heard("engine", ...).
package com.jd.jdfacetracker;

import android.content.res.AssetManager;
import android.util.Base64;

import java.util.concurrent.atomic.AtomicInteger;

public class JdArMakeup {
    private static final AtomicInteger nextHandle = new AtomicInteger(1);

    public static boolean loadLibrary() {
        return true;
    }

    public static Object imageLoader;
    public static String imageLoaderMethod;

    public static void registerImageLoader(Object loader, String method, int width, int height) {
        imageLoader = loader;
        imageLoaderMethod = method;
        standin.StandIns.heard("engine", "makeup registerImageLoader", loader.getClass().getSimpleName() + "." + method + " " + width + "x" + height);
    }

    public static String encode(byte[] data, int length) {
        return Base64.encodeToString(data, 0, length, Base64.NO_WRAP);
    }

    public static int init(Object loader, String method, int width, int height) {
        return nextHandle.getAndIncrement();
    }

    public static void uninit(int handle) {
    }

    public static int arAnimationCreate(AssetManager assets) {
        return nextHandle.getAndIncrement();
    }

    public static void applyExtendRender(int handle, int extend, int flags) {
    }

    public static void setCallback(int handle, Object callback) {
    }

    public static void setInputTexture(int handle, int texture) {
    }

    public static void setRenderTarget(int handle, int texture, int width, int height) {
    }

    public static void setScreenDirection(int handle, int direction) {
    }

    public static void switchCamera(int handle, int back) {
    }

    public static void updateMultiFaceFeaturePoints(int handle, float[][] faces) {
    }

    public static void onDraw(int handle, int width, int height, float[] rotateMatrix) {
    }

    public static void applyMakeup(int handle, int type, boolean enable, String style) {
    }

    public static void updateMaskID(int handle, int texture, int width, int height) {
    }

    public static void updateBackground(int handle, int texture, int width, int height) {
    }
}
