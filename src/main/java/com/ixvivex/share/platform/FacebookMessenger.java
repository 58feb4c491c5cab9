/*
 * Sends shares to Messenger through the Facebook SDK MessageDialog. The text and link methods both
 * send the share URL as link content. sdkShareImage keeps the base routing, while
 * sdkShareImageText skips it and sends the image path straight as a photo. The system share
 * methods are inherited unchanged.
 */
package com.ixvivex.share.platform;

import android.app.Activity;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.ixvivex.share.JDShare;
import com.ixvivex.share.base.Callback;
import com.ixvivex.share.base.ShareParams;
import com.ixvivex.share.common.ShareUtils;

import java.io.File;

public class FacebookMessenger extends Platform {

    @Override
    public void sdkShareRichText(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        // 发送一个share link
        MessageDialog.show(activity, new ShareLinkContent.Builder().setContentUrl(Uri.parse(params.getUrl())).build());
    }

    @Override
    public void sdkShareLink(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        // 发送一个share link
        MessageDialog.show(activity, new ShareLinkContent.Builder().setContentUrl(Uri.parse(params.getUrl())).build());
    }

    @Override
    public void sdkShareImage(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        super.sdkShareImage(activity, platformCode, baseParams, getCallBack);
    }

    @Override
    public void sdkShareImageText(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        // Unlike sdkShareImage, this runs no install check and no http/file routing, and it drops
        // the text.
        shareNativeImage(activity, params.getImagePath());
    }

    private void shareNativeImage(Activity activity, String path) {
        if (path.startsWith("file://")) {
            path = path.substring(path.indexOf("://") + 3);
        }
        Uri fileUri = path.startsWith("http://") || path.startsWith("https://") || path.startsWith("content://")
                ? Uri.parse(path)
                : ShareUtils.getUri(activity, JDShare.getFileProvider(), new File(path));

        SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(fileUri).build();
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
        MessageDialog.show(activity, sharePhotoContent);
    }

}
