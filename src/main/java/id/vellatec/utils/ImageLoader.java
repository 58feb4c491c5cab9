/*
 * Turns a stored path into a full URL, then has Glide load it into the view.
 */
package id.vellatec.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Images are served from the upload host; the API hands out their paths relative to it.
 */
public class ImageLoader {
    private static final String IMG_HOST = "https://pic.example/";

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView).load(getImgUrl(url)).into(imageView);
    }

    public static String getImgUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url == null ? "" : url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return IMG_HOST + (url.startsWith("/") ? url.substring(1) : url);
    }
}
