/*
 * Immutable holder of one picked image's Uri for the image-picker grid.
 */
package com.jd.feedback.ui;

import android.net.Uri;

import com.jd.feedback.ui.images.ImagePickerAdapter;

/**
 * A picked image in the feedback form; view type 0 is the picture cell of ImagePickerAdapter.
 */
public class ImageItem implements ImagePickerAdapter.ItemType {
    private final Uri uri;

    public ImageItem(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int getViewType() {
        // The same for every instance, so the adapter always binds these items with its picture
        // cell.
        return 0;
    }
}
