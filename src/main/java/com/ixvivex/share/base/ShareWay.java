/*
 * Integer codes choosing how a share is carried out.
 */
package com.ixvivex.share.base;

public class ShareWay {
    public static final int ShareWayAuto = 0;//自动方式
    public static final int ShareWaySystem = 1;//系统api
    public static final int ShareWaySDK = 2;//sdk方式
}
