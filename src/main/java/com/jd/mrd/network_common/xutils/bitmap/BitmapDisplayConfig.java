/*
 * Shared settings for displaying bitmaps. BitmapUtils reads them when loading and decoding, and
 * the load callback reads them when updating a view. A null drawable leaves the view unchanged. A
 * null max size decodes at full size. A null bitmap config leaves BitmapFactory's default.
 */
package com.jd.mrd.network_common.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Size;

/**
 * How images are shown: the drawables while loading and on failure, the decode config and the
 * largest size decoded.
 */
public class BitmapDisplayConfig {
    public Drawable loadingDrawable;
    public Drawable loadFailedDrawable;
    public Bitmap.Config bitmapConfig;
    public Size bitmapMaxSize;
}
