/*
 * Sends shares to WeChat chat sessions through the WeChat OpenSDK. Each instance creates an IWXAPI
 * and registers the wx_app_id resource in its constructor. The SDK methods build a WXMediaMessage
 * around a text, webpage or image object and send it with sendReq. The link and image methods read
 * a file from the cache directory named after the last segment of the image path, so the file has
 * to be there first. The system text or link share only opens WeChat. The system image share sends
 * the file as an ACTION_SEND stream.
 */
package com.ixvivex.share.platform;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.ixvivex.share.JDShare;
import com.ixvivex.share.R;
import com.ixvivex.share.base.Callback;
import com.ixvivex.share.base.ResultConstant;
import com.ixvivex.share.base.ShareParams;
import com.ixvivex.share.common.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class Wechat extends Platform {

    private IWXAPI api;

    public Wechat() {
        regToWx();
    }

    private void regToWx() {
        String appId = JDShare.getApplication().getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(JDShare.getApplication(), appId, true);
        // Registration runs once per instance, and getPlatform creates a new instance on each
        // call.
        api.registerApp(appId);
    }

    @Override
    public void sdkShareRichText(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = params.getRichText();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The same text fills both the text object and the message description.
        msg.description = params.getRichText();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    @Override
    public void sdkShareLink(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = params.getTitle();
        msg.description = params.getDesc();

        String path = params.getImagePath();
        String s = activity.getCacheDir().getAbsolutePath() + path.substring(path.lastIndexOf("/"));

        Bitmap bmp = BitmapFactory.decodeFile(s);
        // A missing or undecodable cache file fails with RESULT_1005 before anything is sent.
        if (bmp == null) {
            getCallBack.onFail(platformCode, ResultConstant.RESULT_1005.getCode(), ResultConstant.RESULT_1005.getMessage());
            return;
        }
        // The thumbnail is forced to 150 by 150, so the aspect ratio is not kept.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();

        msg.thumbData = ShareUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void sdkShareImage(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        String path = params.getImagePath();
        String s = activity.getCacheDir().getAbsolutePath() + path.substring(path.lastIndexOf("/"));

        File file = new File(s);
        // Only existence is checked here; decoding happens after the check.
        if (!file.exists()) {
            getCallBack.onFail(platformCode, ResultConstant.RESULT_1005.getCode(), ResultConstant.RESULT_1005.getMessage());
            return;
        }

        // 构造图片信息
        Bitmap bmp = BitmapFactory.decodeFile(s);
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // 得到缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = ShareUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void sdkShareImageText(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        String path = params.getImagePath();
        String s = activity.getCacheDir().getAbsolutePath() + path.substring(path.lastIndexOf("/"));

        File file = new File(s);
        if (!file.exists()) {
            getCallBack.onFail(platformCode, ResultConstant.RESULT_1005.getCode(), ResultConstant.RESULT_1005.getMessage());
            return;
        }

        // 构造图片信息
        Bitmap bmp = BitmapFactory.decodeFile(s);
        WXImageObject imageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // 得到缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = ShareUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String buildTransaction(String type) {
        // Prefixes the current milliseconds with the type, e.g. "img" followed by the millis
        // value. Two requests of the same type within one millisecond share an id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    protected void systemShareRichTextOrLink(Activity activity, int platformCode, String text, Callback getCallBack) {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        activity.startActivity(intent);
        getCallBack.onSuccess(platformCode);
    }

    @Override
    protected void systemShareNativeImage(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        String path = baseParams.getImagePath();
        // The content URI is kept before the scheme is removed, because removing it would lose the
        // URI.
        Uri contentUri = path.startsWith("content://") ? Uri.parse(path) : null;
        if (path.startsWith("file://") || path.startsWith("content://")) {
            path = path.substring(path.indexOf("://") + 3);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);// 设置分享行为
        shareIntent.setPackage(ShareUtils.getPackage(activity, platformCode));

        shareIntent.putExtra(Intent.EXTRA_STREAM,
                contentUri != null ? contentUri
                        : FileProvider.getUriForFile(activity, JDShare.getFileProvider(), new File(path)));
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(shareIntent);
        getCallBack.onSuccess(platformCode);
    }
}
