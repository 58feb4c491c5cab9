/*
 * Updates a view at each stage of a bitmap load. It shows the loading drawable, then the bitmap or
 * the failure drawable. An ImageView gets it as its image and any other view as its background. A
 * null loading or failure drawable leaves the view as it was. Progress updates are ignored.
 */
package com.jd.mrd.network_common.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.jd.mrd.network_common.xutils.bitmap.BitmapDisplayConfig;

/**
 * Puts the loaded bitmap, or the failure drawable, into the view: as the image of an ImageView,
 * else as the view's background.
 */
public class DefaultBitmapLoadCallBack<T extends View> {

    public void onLoadStarted(T container, String uri, BitmapDisplayConfig config) {
        if (config.loadingDrawable != null) {
            setDrawable(container, config.loadingDrawable);
        }
    }

    /**
     * Does nothing, so progress updates have no effect on the view.
     */
    public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
    }

    public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                BitmapLoadFrom from) {
        // Wraps the bitmap with the view's resources, so its drawn size follows the screen
        // density.
        setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
    }

    /**
     * With a null drawable, the view keeps showing the loading drawable or whatever it had before.
     */
    public void onLoadFailed(T container, String uri, Drawable drawable) {
        if (drawable != null) {
            setDrawable(container, drawable);
        }
    }

    private void setDrawable(T container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            // Views that are not ImageViews get the drawable as their background, which replaces
            // any existing background.
            container.setBackground(drawable);
        }
    }
}
