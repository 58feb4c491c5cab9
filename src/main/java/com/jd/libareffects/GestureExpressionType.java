/*
 * Classifies an integer trigger type into gesture, mouth or blink by range, and extracts the
 * detector type from it.
 */
package com.jd.libareffects;

/**
 * Trigger types of a gesture model: 1..99 a hand gesture (the detector's hand type), 100..199 a mouth expression
 * (mouth type = type - 100), 200..299 a blink. Eye types from the detector: 1 a single blink, 2 a double blink.
 */
public class GestureExpressionType {
    public static boolean isGesture(int type) {
        return type > 0 && type < 100;
    }

    public static boolean isMouth(int type) {
        return type >= 100 && type < 200;
    }

    public static boolean isBlink(int type) {
        return type >= 200 && type < 300;
    }

    public static boolean isSingleBlinkType(int eyeType) {
        return eyeType == 1;
    }

    public static boolean isDoubleBlinkType(int eyeType) {
        return eyeType == 2;
    }

    public static int getGestureType(int type) {
        // 0 and anything from 100 up give -1.
        return isGesture(type) ? type : -1;
    }

    /**
     * Example: 105 gives mouth type 5; 50 or 250 gives -1.
     */
    public static int getMouthType(int type) {
        return isMouth(type) ? type - 100 : -1;
    }
}
