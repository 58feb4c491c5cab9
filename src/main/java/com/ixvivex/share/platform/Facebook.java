/*
 * Sends shares to Facebook, using the Facebook SDK dialogs for the SDK entry points and Android
 * intents for the system ones. The SDK text and link methods post only the share URL as link
 * content. Image shares go through the base class routing, which for local files with share way 2
 * ends in sdkShareNativeImage here. The system methods first check that a Facebook package is
 * known for the code and installed; if it is not, they open the web sharer with the URL and leave
 * out the text or image.
 */
package com.ixvivex.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.ixvivex.share.JDShare;
import com.ixvivex.share.base.Callback;
import com.ixvivex.share.base.ShareParams;
import com.ixvivex.share.common.ShareUtils;

import java.io.File;

public class Facebook extends Platform {


    /**
     * The share URL is encoded before it is appended, so a URL holding its own query string is
     * passed whole.
     */
    private static String FB_LINK = "https://www.facebook.com/sharer/sharer.php?u=";

    /**
     * Only params.getUrl() is read and parsed as the link, so the rich text field never reaches
     * the dialog.
     */
    @Override
    public void sdkShareRichText(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        // 实际上要分享文本是不可以的
        fbShareTextOrLink(activity, platformCode, params.getUrl(), getCallBack);
    }

    @Override
    public void sdkShareLink(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        fbShareTextOrLink(activity, platformCode, params.getUrl(), getCallBack);
    }

    /**
     * The text argument has to be a URL, because it becomes the content URL of a link share shown
     * through the static ShareDialog.show.
     */
    private void fbShareTextOrLink(Activity activity, int platformCode, String text, Callback getCallBack) {
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(text)).build();
        ShareDialog.show(activity, content);
    }

    @Override
    public void sdkShareImage(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        super.sdkShareImage(activity, platformCode, baseParams, getCallBack);
    }

    @Override
    public void sdkShareImageText(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        sdkShareImage(activity, platformCode, baseParams, getCallBack);
    }

    @Override
    public void sdkShareNativeImage(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        String path = params.getImagePath();
        if (path.startsWith("file://")) {
            path = path.substring(path.indexOf("://") + 3);
        }

        // A content URI is used as given; any other path is wrapped as a File and turned into a
        // URI through the app's file provider authority.
        Uri fileUri = path.startsWith("content://") ? Uri.parse(path)
                : ShareUtils.getUri(activity, JDShare.getFileProvider(), new File(path));

        SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(fileUri).build();
        SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();

        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.show(sharePhotoContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * When the package is known and installed, the base method sends getRichText as text/plain to
     * that package; otherwise only the URL goes to the web sharer.
     */
    @Override
    public void systemShareRichText(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        String packageStr = ShareUtils.getPackage(activity, platformCode);

        if(TextUtils.isEmpty(packageStr) || !ShareUtils.isApplicationAvailable(activity,packageStr)){
            shareLinkUnInstall(activity,platformCode,params,getCallBack);
        }else{
            super.systemShareRichText(activity,platformCode,params,getCallBack);
        }
    }

    @Override
    public void systemShareLink(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        // Goes through the rich-text path, so with Facebook installed the intent carries
        // getRichText rather than getUrl.
        systemShareRichText(activity,platformCode,params,getCallBack);
    }

    @Override
    public void systemShareImage(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        // Uses the same install check as the rich-text path; without the app only the URL reaches
        // the web sharer.
        String packageStr = ShareUtils.getPackage(activity, platformCode);

        if(TextUtils.isEmpty(packageStr) || !ShareUtils.isApplicationAvailable(activity,packageStr)){
            shareLinkUnInstall(activity,platformCode,baseParams,getCallBack);
        }else{
            super.systemShareImage(activity,platformCode,baseParams,getCallBack);
        }
    }

    @Override
    public void systemShareImageText(Activity activity, int platformCode, ShareParams baseParams, Callback getCallBack) {
        systemShareImage(activity,platformCode,baseParams,getCallBack);
    }

    private void shareLinkUnInstall(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        // ACTION_VIEW hands the https sharer URI to whichever activity handles it.
        Uri uri = Uri.parse(FB_LINK + Uri.encode(params.getUrl()));
        Intent in = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(in);
    }
}
