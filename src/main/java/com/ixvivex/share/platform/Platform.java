package com.ixvivex.share.platform;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvivex.share.JDShare;
import com.ixvivex.share.base.Callback;
import com.ixvivex.share.base.ResultConstant;
import com.ixvivex.share.base.ShareParams;
import com.ixvivex.share.base.SharePlatform;
import com.ixvivex.share.common.ShareUtils;

import java.io.File;

public abstract class Platform {

    /**
     * 根据platformCode，创建对应的platform
     * 不支持的平台返回null
     *
     * @param platformCode
     * @return
     */
    public static Platform getPlatform(int platformCode) {
        // A code passes only if SharePlatform knows a non-empty name for it and the switch has a
        // case for it; a known code with no case still returns null. Each call builds a new
        // instance, and for Wechat that means a new API registration.
        if (TextUtils.isEmpty(SharePlatform.getPlatform(platformCode)))
            return null;

        Platform p = null;

        switch (platformCode) {
            case 2:
                p = new Wechat();
                break;
            case 100:
                p = new Facebook();
                break;
            case 105:
                p = new FacebookMessenger();
                break;
            case 101:
                p = new Twitter();
                break;
            case 102:
                p = new Instagram();
                break;
            case 201:{
                p = new Copy();
            }
            break;
            case 200:
                p = new SMS();
                break;
            case 103:
                p = new Line();
                break;
            case 104:
                p = new WhatsApp();
                break;
            default:
                break;
        }

        return p;
    }

    /**
     * SSO 分享
     *
     * @param activity     context
     * @param platformCode platform
     * @param baseParams   BaseParams
     */

    public void sdkShareRichText(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
    }

    /**
     * Empty default, like sdkShareRichText above it; a platform without an override shares nothing
     * here.
     */
    public void sdkShareLink(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
    }


    public void sdkShareImage(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        if (!ShareUtils.isInstalled(activity, platformCode)) {
            sdkShareRichText(activity, platformCode, baseParams, getCallBack);
        } else {
            String path = baseParams.getImagePath();
            if (path.startsWith("http")) {
                shareNetImage(activity, platformCode, baseParams, getCallBack);
            } else if (path.startsWith("file://") || path.startsWith("content://")) {
                shareNativeImage(activity, platformCode, baseParams, getCallBack);
            } else {
                getCallBack.onFail(platformCode, ResultConstant.RESULT_1006.getCode(), ResultConstant.RESULT_1006.getMessage());
            }
        }
    }

    /**
     * The text is dropped and only the image is shared.
     */
    public void sdkShareImageText(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        sdkShareImage(activity, platformCode, baseParams, getCallBack);
    }

    public void sdkShareNativeImage(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {

    }

    public void shareNativeImage(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        // A shareWay of 2 selects the SDK hook; any other value uses the system intent.
        if (baseParams.getShareWay() == 2) {
            sdkShareNativeImage(activity, platformCode, baseParams, getCallBack);
        } else {
            systemShareNativeImage(activity, platformCode, baseParams, getCallBack);
        }
    }


    /**
     * 系统分享
     *
     * @param activity
     * @param platformCode
     * @param baseParams
     * @param getCallBack
     */
    public void systemShareRichText(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        String content = baseParams.getRichText();
        systemShareRichTextOrLink(activity, platformCode, content, getCallBack);
    }

    public void systemShareLink(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        String content = baseParams.getUrl();
        systemShareRichTextOrLink(activity, platformCode, content, getCallBack);
    }

    /**
     * With no matching activity, startActivity throws and the catch reports RESULT_1006. onSuccess
     * means only that the target activity was launched, not that the share was completed. A null
     * package from getPackage lifts the package restriction.
     */
    protected void systemShareRichTextOrLink(Activity activity, int platformCode, String text, Callback getCallBack) {
        try {
            Intent mSharingIntent = new Intent(Intent.ACTION_SEND);
            mSharingIntent.setType("text/plain");
            mSharingIntent.setPackage(ShareUtils.getPackage(activity, platformCode));
            mSharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(mSharingIntent);
            getCallBack.onSuccess(platformCode);
        } catch (Exception e) {
            getCallBack.onFail(platformCode, ResultConstant.RESULT_1006.getCode(), ResultConstant.RESULT_1006.getMessage());
        }
    }

    /**
     * File paths are copied into the cache on a worker thread, and the share then resumes on the
     * main thread, because startActivity must run there. A content URI is shared as it is.
     */
    public void systemShareImage(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        String path = baseParams.getImagePath();

        // The check also matches https and any other string beginning with "http".
        if (path.startsWith("http")) {
            shareNetImage(activity, platformCode, baseParams, getCallBack);
        } else if (path.startsWith("content://")) {
            shareNativeImage(activity, platformCode, baseParams, getCallBack);
        } else if (path.startsWith("file://")) {
            // The path is not reassigned, so the anonymous Runnable can capture it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 去掉scheme，复制到缓存目录
                    String rr = path.substring(path.indexOf("://") + 3);
                    // The name is taken between the last "/" and the last "."; "/x/pic.png" gives
                    // "pic". A path with no extension keeps the whole last segment.
                    String name = rr.substring(rr.lastIndexOf("/") + 1, rr.lastIndexOf(".") > rr.lastIndexOf("/") ? rr.lastIndexOf(".") : rr.length());
                    String newPath = ShareUtils.copyFile(activity, rr, name);

                    // This changes the caller's ShareParams, so the main-thread step reads the
                    // copied path.
                    baseParams.setImagePath(newPath);
                    // Posting to the main looper moves startActivity and the callbacks back onto
                    // the UI thread.
                    new Handler(Looper.getMainLooper()).post(new ImageRunnable(activity, platformCode, baseParams, getCallBack));
                }
            }).start();

        } else {
            // Bare paths with no scheme are rejected here.
            getCallBack.onFail(platformCode, ResultConstant.RESULT_1006.getCode(), ResultConstant.RESULT_1006.getMessage());
        }
    }

    public void systemShareImageText(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        systemShareImage(activity, platformCode, baseParams, getCallBack);
    }

    /**
     * Share net picture
     *
     * @param activity
     * @param platformCode
     * @param baseParams
     * @param getCallBack
     */
    protected void shareNetImage(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        // Resolving and copying run off the main thread, and only a successful result is posted
        // back to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isLocal = true;
                String path = baseParams.getImagePath();
                String newPath = ShareUtils.getImagePath(activity, path);
                // An empty result marks the image as not resolved locally, so the rich-text
                // fallback is used even if the copy below returns a path.
                if (TextUtils.isEmpty(newPath)) {
                    isLocal = false;
                }

                String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".") > path.lastIndexOf("/") ? path.lastIndexOf(".") : path.length());
                newPath = ShareUtils.copyFile(activity, newPath, name);

                if (TextUtils.isEmpty(newPath) || !isLocal) {
                    // This fallback runs on the worker thread, so the rich-text share and its
                    // callback run there as well.
                    if (baseParams.getShareWay() == 2) {
                        sdkShareRichText(activity, platformCode, baseParams, getCallBack);
                    } else {
                        systemShareRichText(activity, platformCode, baseParams, getCallBack);
                    }
                } else {
                    baseParams.setImagePath(newPath);
                    new Handler(Looper.getMainLooper()).post(new ImageRunnable(activity, platformCode, baseParams, getCallBack));
                }
            }
        }).start();
    }

    /**
     * Reached from shareNativeImage for any shareWay other than 2, either directly or after a
     * copy. Only ActivityNotFoundException is turned into RESULT_1006; any other exception
     * propagates.
     */
    protected void systemShareNativeImage(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        String path = baseParams.getImagePath();
        if (path.startsWith("file://")) {
            path = path.substring(path.indexOf("://") + 3);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);// 设置分享行为
        shareIntent.setPackage(ShareUtils.getPackage(activity, platformCode));

        shareIntent.putExtra(Intent.EXTRA_STREAM, path.startsWith("content://") ? Uri.parse(path)
                : ShareUtils.getUri(activity, JDShare.getFileProvider(), new File(path)));
        shareIntent.setType("image/*");
        // The read grant lets the receiving app open the file-provider URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(shareIntent);
            getCallBack.onSuccess(platformCode);
        } catch (ActivityNotFoundException e) {
            getCallBack.onFail(platformCode, ResultConstant.RESULT_1006.getCode(), ResultConstant.RESULT_1006.getMessage());
        }
    }

    /**
     * A non-static inner class, so run() calls the enclosing instance's shareNativeImage and any
     * subclass override of it.
     */
    private class ImageRunnable implements Runnable {
        private Callback callback;
        private int platformCode;
        private ShareParams baseParams;
        private Activity activity;

        public ImageRunnable(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
            this.activity = activity;
            this.platformCode = platformCode;
            this.baseParams = baseParams;
            this.callback = getCallBack;
        }

        @Override
        public void run() {
            shareNativeImage(activity, platformCode, baseParams, callback);
        }
    }
}
