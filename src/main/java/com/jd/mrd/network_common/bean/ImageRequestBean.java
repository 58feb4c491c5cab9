/*
 * Carries an image request: on top of every HttpRequestBean setting, it stores the largest width
 * and height to decode to, the Bitmap config, resource ids for a default image and an error image,
 * and the ImageView to fill. The values are only stored here. Until they are set, the numbers stay
 * 0 and the config and view stay null.
 */
package com.jd.mrd.network_common.bean;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageRequestBean<T> extends HttpRequestBean<T> {

    private int maxWidth;
    private int maxHeight;
    private Bitmap.Config decodeConfig;
    private int defaultImageID;
    private int errorImageID;
    private ImageView imageView;

    /**
     * Only the response class is passed up. The image fields keep their defaults until their
     * setters are called.
     */
    public ImageRequestBean(Class<T> responseClazz) {
        super(responseClazz);
    }
    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public Bitmap.Config getDecodeConfig() {
        return decodeConfig;
    }

    public void setDecodeConfig(Bitmap.Config decodeConfig) {
        this.decodeConfig = decodeConfig;
    }

    public int getDefaultImageID() {
        return defaultImageID;
    }

    public void setDefaultImageID(int defaultImageID) {
        this.defaultImageID = defaultImageID;
    }

    public int getErrorImageID() {
        return errorImageID;
    }

    public void setErrorImageID(int errorImageID) {
        this.errorImageID = errorImageID;
    }


    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
