/*
 * Loads images into ImageViews with whichever library FeedbackSDK.getImageModule() selects, and
 * tints vector drawables. loadImage uses Fresco only when the view is a DraweeView and otherwise
 * does nothing for that module. Glide is used with center crop. Any other module value loads
 * nothing.
 */
package com.jd.feedback.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jd.feedback.FeedbackSDK;

public class ImageLoader2 {

    /**
     * A null result from create is returned untinted. colorStr has to be a string Color.parseColor
     * accepts.
     */
    public static Drawable loadVectorDrawable(Context context, int drawableRes, String colorStr) {
        VectorDrawableCompat ret = VectorDrawableCompat.create(context.getResources(), drawableRes, context.getTheme());
        if (ret != null) {
            ret.setTint(Color.parseColor(colorStr));
        }
        return ret;
    }

    /**
     * Requests a 420 by 630 resize to bound decoded size and enables tap-to-retry. Passing the old
     * controller lets Fresco reuse it for this view.
     */
    private static void loadWithFresco(ImageView view, Uri uri) {
        DraweeView<GenericDraweeHierarchy> draweeView = (DraweeView<GenericDraweeHierarchy>) view;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(420, 630)).build();
        draweeView.setController(Fresco.newDraweeControllerBuilder()
                .setTapToRetryEnabled(true)
                .setImageRequest(request)
                .setOldController(draweeView.getController()).build());
    }

    public static void loadImage(String path, ImageView view) {
        if (FeedbackSDK.getImageModule() == FeedbackSDK.ImageModule.Fresco) {
            if (view instanceof DraweeView) {
                loadWithFresco(view, Uri.parse(path));
            }
        } else if(FeedbackSDK.getImageModule() == FeedbackSDK.ImageModule.Glide){
            Glide.with(view.getContext()).load(path).centerCrop().into(view);
        }
    }
}
