/*
 * handInfos starts empty, so a frame without hands needs no null check.
 */
package com.jd.arvrlib.facetracker.bean;

/**
 * The hands found in one frame, each with its gesture type.
 */
public class HandResult {
    public static class HandInfo {
        public int handType;
    }

    public HandInfo[] handInfos = new HandInfo[0];
}
