/*
 * Chooses the sign of the turn from the camera facing before passing it to setRatation, e.g. 90
 * becomes -90 for the back camera and stays 90 for the front.
 */
package com.jd.livecast.filter.utils;

import com.jd.jdrtc.YUVGLRender;

/**
 * The SDK's NV21-to-RGB render, turned for the camera: the back camera's frames are turned back by their rotation,
 * the mirrored front camera's the other way.
 */
public class YUVCameraRender extends YUVGLRender {
    public void setRotation(int rotation, boolean frontCamera, boolean portrait) {
        setRatation(frontCamera ? rotation : -rotation);
    }
}
