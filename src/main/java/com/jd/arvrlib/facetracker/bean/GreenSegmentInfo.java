/*
 * Plain holder; data stays null until a mask is stored.
 */
package com.jd.arvrlib.facetracker.bean;

/**
 * Green-screen mask, one byte per pixel (0 where the background shows through).
 */
public class GreenSegmentInfo {
    public byte[] data;
}
