/*
 * Defines the integer platform ids used across the share calls, grouped in ranges 1–7, 100–106 and
 * 200–201, plus 0 and 999. The class also registers as a React Native module named "platform".
 * platformMap gives ids a display name and is filled once in the static block when the class
 * loads.
 */
package com.ixvivex.share.base;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;

import javax.annotation.Nonnull;

public class SharePlatform extends ReactContextBaseJavaModule {
    @Nonnull
    @Override
    public String getName() {
        return "platform";
    }

    public static final int SharePlatformUnknown = 0;
    public static final int SinaWeibo = 1;
    public static final int Wechat = 2;
    public static final int QQ = 3;
    public static final int WechatSession = 4;
    public static final int WechatTimeline = 5;
    public static final int WechatFav = 6;
    public static final int QQFriend = 7;

    public static final int Facebook = 100;
    public static final int Twitter = 101;
    public static final int Instagram = 102;
    public static final int Line = 103;
    public static final int WhatsApp = 104;
    public static final int FacebookMessenger = 105;
    public static final int Telegram = 106;

    public static final int SMS = 200;
    //fallback
    public static final int Copy = 201;
    public static final int Any = 999;

    /**
     * Names every id except SharePlatformUnknown and Any, so getPlatform returns null for those
     * two and for any int not listed.
     */
    public static HashMap<Integer, String> platformMap = new HashMap<Integer, String>();

    static {
        platformMap.put(SinaWeibo, "SinaWeibo");
        platformMap.put(Wechat, "Wechat");
        platformMap.put(QQ, "QQ");
        platformMap.put(WechatSession, "WechatSession");
        platformMap.put(WechatTimeline, "WechatTimeline");
        platformMap.put(WechatFav, "WechatFav");
        platformMap.put(QQFriend, "QQFriend");
        platformMap.put(Facebook, "Facebook");
        platformMap.put(Twitter, "Twitter");
        platformMap.put(Instagram, "Instagram");
        platformMap.put(Line, "Line");
        platformMap.put(WhatsApp, "WhatsApp");
        platformMap.put(FacebookMessenger, "FacebookMessenger");
        platformMap.put(Telegram, "Telegram");
        platformMap.put(SMS, "SMS");
        platformMap.put(Copy, "Copy");
    }

    public SharePlatform(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static String getPlatform(int platform) {
        return platformMap.get(platform);
    }
}
