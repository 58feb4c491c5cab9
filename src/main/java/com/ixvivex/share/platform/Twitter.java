/*
 * Sends shares to Twitter through the TweetComposer builder. Rich text becomes the tweet text, a
 * link is parsed as a java.net.URL, and a native image is attached together with the rich text.
 * The native-image path is reached through the base sdkShareImage routing when shareWay is 2. Each
 * of the three methods prints and swallows its exceptions and never calls the callback.
 */
package com.ixvivex.share.platform;

import android.app.Activity;
import android.net.Uri;

import com.ixvivex.share.JDShare;
import com.ixvivex.share.base.Callback;
import com.ixvivex.share.base.ShareParams;
import com.ixvivex.share.common.ShareUtils;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class Twitter extends Platform {

    @Override
    public void sdkShareRichText(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        try {
            final TweetComposer.Builder builder = new TweetComposer.Builder(activity).text(params.getRichText());
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sdkShareLink(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        try {
            // new URL throws MalformedURLException on a string it cannot parse, and no composer is
            // shown then.
            final TweetComposer.Builder builder = new TweetComposer.Builder(activity).url(new URL(params.getUrl()));
            builder.show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sdkShareNativeImage(Activity activity, int platformCode, ShareParams params, Callback getCallBack) {
        try {
            String path = params.getImagePath();
            if (path.startsWith("file://")) {
                path = path.substring(path.indexOf("://") + 3);
            }
            Uri fileUri = path.startsWith("content://") ? Uri.parse(path)
                    : ShareUtils.getUri(activity, JDShare.getFileProvider(), new File(path));

            final TweetComposer.Builder builder = new TweetComposer.Builder(activity)
                    .image(fileUri)
                    .text(params.getRichText());
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
