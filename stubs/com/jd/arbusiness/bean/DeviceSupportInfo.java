// Stand-in for the AR resource SDK's device answer (see ArSdkManager): how many faces the device can
// track, and whether props (3D models) and gestures are supported (1) or not.
package com.jd.arbusiness.bean;

public class DeviceSupportInfo {
    public int faceNum;
    public int propSt;
    public int gestureSt;
}
