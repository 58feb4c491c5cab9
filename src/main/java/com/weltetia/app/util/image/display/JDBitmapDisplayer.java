/*
 * Strategy for showing a loaded bitmap in an ImageView, told where the bitmap came from.
 */
package com.weltetia.app.util.image.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Puts a loaded bitmap into its view; loadedFrom is 0 for network, 1 for disk cache, 2 for memory
 * cache.
 */
public interface JDBitmapDisplayer {
    void display(Bitmap bitmap, ImageView imageView, int loadedFrom);
}
