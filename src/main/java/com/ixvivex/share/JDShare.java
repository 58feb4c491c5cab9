/*
 * Holds the application and a file-provider authority in static fields, and routes a share request
 * to a platform handler. shareToPlatform looks up the handler for the platform id and copies the
 * text to the clipboard. It then turns an automatic share way into a concrete one, checks that the
 * target app is installed for system shares, and validates the fields the share type needs.
 * Finally it calls one of eight Platform methods (SDK or system, times four content types).
 * Results go back only through the Callback, by this method or by the handler it calls.
 */
package com.ixvivex.share;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.ixvivex.share.base.Callback;
import com.ixvivex.share.base.ResultConstant;
import com.ixvivex.share.base.ShareParams;
import com.ixvivex.share.base.SharePlatform;
import com.ixvivex.share.base.ShareType;
import com.ixvivex.share.base.ShareWay;
import com.ixvivex.share.common.ShareUtils;
import com.ixvivex.share.platform.Platform;

public class JDShare {
    /**
     * Set only by the init overloads; until one of them runs, getApplication returns null.
     */
    private static Application instance;
    /**
     * Authority string for file URIs; set by the two-argument init or setFileProvider, whichever
     * ran last, and null if neither ran.
     */
    private static String FileProvider;
    public static void initTwitter() {
    }
    public static Application getApplication() {
        return instance;
    }

    public static void init(Application app) {
        instance = app;
    }

    public static void init(Application app, String provider) {
        instance = app;
        FileProvider = provider;
    }

    public static void setFileProvider(String provider) {
        FileProvider = provider;
    }

    public static String getFileProvider() {
        return FileProvider;
    }

    /**
     * Every early exit reports through the callback, Copy's as a success, so callback must be
     * non-null; an unmatched shareWay or shareType returns without calling the callback at all.
     */
    public static void shareToPlatform(final Activity activity,
                                       int platform,
                                       int shareWay,
                                       int shareType,
                                       String richText,
                                       String title,
                                       String desc,
                                       String url,
                                       String imagePath,
                                       final Callback callback) {

        ShareParams params;
        // A null lookup is reported as RESULT_1000 before anything else runs, so an unknown
        // platform never touches the clipboard.
        final Platform p = Platform.getPlatform(platform);
        if (p == null) {
            callback.onFail(platform,
                    ResultConstant.RESULT_1000.getCode(),
                    ResultConstant.RESULT_1000.getMessage());
            return;
        }

        // The text is copied for every known platform before any validation, so it stays on the
        // clipboard even when a later check fails; for Copy this is the whole share.
        ShareUtils.copyTextToClipboard(activity,richText);
        if(platform == SharePlatform.Copy){
            callback.onSuccess(platform);
            return;
        }

        // Auto resolves per platform: Twitter goes through its SDK and every other platform
        // through the system path. For example, platform 101 with way 0 becomes way 2, and
        // platform 2 with way 0 becomes way 1; the Wechat/SMS branch and the default give the same
        // result.
        if (shareWay == ShareWay.ShareWayAuto) {
            if (platform == SharePlatform.Wechat || platform == SharePlatform.SMS) {
                shareWay = ShareWay.ShareWaySystem;
            } else if (platform == SharePlatform.Twitter) {
                shareWay = ShareWay.ShareWaySDK;
            } else {
                shareWay = ShareWay.ShareWaySystem;
            }
        }

        // Instagram 系统分享时按纯文本处理
        if (platform == SharePlatform.Instagram && shareWay == ShareWay.ShareWaySystem) {
            // Forcing rich text means an Instagram system share needs a non-empty richText and
            // drops imagePath and url from routing, whatever type the caller asked for.
            shareType = ShareType.ShareTypeRichText;
        }

        // The install check runs only for system shares and skips Facebook. An empty package
        // (unmapped ids, or SMS with no default app) also skips it, so those requests go on to the
        // share call.
        if (shareWay == ShareWay.ShareWaySystem && platform != SharePlatform.Facebook) {
            String pack = ShareUtils.getPackage(activity, platform);
            if (!TextUtils.isEmpty(pack) && !ShareUtils.isApplicationAvailable(activity, pack)) {
                callback.onFail(platform,
                        ResultConstant.RESULT_1001.getCode(),
                        ResultConstant.RESULT_1001.getMessage());
                return;
            }
        }

        // Params carry the resolved way and type, not the values the caller passed in.
        params = new ShareParams();
        params.setShareWay(shareWay);
        params.setShareType(shareType);
        params.setRichText(richText);
        params.setTitle(title);
        params.setDesc(desc);
        params.setUrl(url);
        params.setImagePath(imagePath);

        // Each type checks its own required fields and the first failure wins: rich text needs
        // richText, link needs url, image needs imagePath, and image-with-text needs imagePath and
        // then richText.
        if (shareType == ShareType.ShareTypeRichText) {
            if (TextUtils.isEmpty(richText)) {
                callback.onFail(platform,
                        ResultConstant.RESULT_1002.getCode(),
                        ResultConstant.RESULT_1002.getMessage());
                return;
            }
            if (shareWay == ShareWay.ShareWaySDK) {
                // A Facebook SDK share also requires url, for rich text as well as
                // image-with-text, and fails with RESULT_1003 when it is empty.
                if (platform == SharePlatform.Facebook && TextUtils.isEmpty(url)) {
                    callback.onFail(platform,
                            ResultConstant.RESULT_1003.getCode(),
                            ResultConstant.RESULT_1003.getMessage());
                    return;
                }
                p.sdkShareRichText(activity, platform, params, callback);
            } else if (shareWay == ShareWay.ShareWaySystem) {
                p.systemShareRichText(activity, platform, params, callback);
            }
        } else if (shareType == ShareType.ShareTypeUrl) {
            if (TextUtils.isEmpty(url)) {
                callback.onFail(platform,
                        ResultConstant.RESULT_1003.getCode(),
                        ResultConstant.RESULT_1003.getMessage());
                return;
            }
            if (shareWay == ShareWay.ShareWaySDK) {
                p.sdkShareLink(activity, platform, params, callback);
            } else if (shareWay == ShareWay.ShareWaySystem) {
                p.systemShareLink(activity, platform, params, callback);
            }
        } else if (shareType == ShareType.ShareTypeImage) {
            if (TextUtils.isEmpty(imagePath)) {
                callback.onFail(platform,
                        ResultConstant.RESULT_1004.getCode(),
                        ResultConstant.RESULT_1004.getMessage());
                return;
            }
            if (shareWay == ShareWay.ShareWaySDK) {
                p.sdkShareImage(activity, platform, params, callback);
            } else if (shareWay == ShareWay.ShareWaySystem) {
                p.systemShareImage(activity, platform, params, callback);
            }
        } else if (shareType == ShareType.ShareTypeImageText) {
            // imagePath is checked before richText, so a request missing both reports RESULT_1004
            // rather than RESULT_1002.
            if (TextUtils.isEmpty(imagePath)) {
                callback.onFail(platform,
                        ResultConstant.RESULT_1004.getCode(),
                        ResultConstant.RESULT_1004.getMessage());
                return;
            }
            if (TextUtils.isEmpty(richText)) {
                callback.onFail(platform,
                        ResultConstant.RESULT_1002.getCode(),
                        ResultConstant.RESULT_1002.getMessage());
                return;
            }
            if (shareWay == ShareWay.ShareWaySDK) {
                if (platform == SharePlatform.Facebook && TextUtils.isEmpty(url)) {
                    callback.onFail(platform,
                            ResultConstant.RESULT_1003.getCode(),
                            ResultConstant.RESULT_1003.getMessage());
                    return;
                }
                p.sdkShareImageText(activity, platform, params, callback);
            } else if (shareWay == ShareWay.ShareWaySystem) {
                p.systemShareImageText(activity, platform, params, callback);
            }
        }
    }
}
