/*
 * Loads bitmaps by url through the RequestQueue and keeps decoded results in a caller-supplied
 * cache keyed by the exact url string. get answers synchronously from the cache when it can.
 * Otherwise it signals loading with a null bitmap, queues a DefaultImageRequest, and stores the
 * result in the cache before passing it to the caller's listener. The caller's listener also
 * serves as the request's error listener.
 */
package com.jd.mrd.network_common.volley.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jd.mrd.network_common.bean.ImageRequestBean;
import com.jd.mrd.network_common.volley.DefaultImageRequest;
import com.jd.mrd.network_common.volley.RequestQueue;
import com.jd.mrd.network_common.volley.Response;
import com.jd.mrd.network_common.volley.VolleyError;

/**
 * Loads images by url through the queue, keeping the decoded bitmaps in the given cache.
 */
public class ImageLoader {
    private final RequestQueue requestQueue;
    private final ImageCache cache;

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    /**
     * Gets the bitmap, or null while it is still loading.
     */
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(Bitmap bitmap);
    }

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        this.requestQueue = queue;
        this.cache = imageCache;
    }

    /**
     * Shows the default image while loading, the loaded bitmap, or the error image on failure;
     * a resource id of 0 leaves the view as it is.
     */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
                                                 final int errorImageResId) {
        // A null bitmap is the loading signal, so the default image shows first and the downloaded
        // bitmap replaces it later.
        return new ImageListener() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // With a resource id of 0, a failed load leaves whatever the view already showed,
                // usually the default image.
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    public void get(final String requestUrl, final ImageListener listener) {
        // The cache is consulted on the calling thread before anything is queued.
        Bitmap cached = cache.getBitmap(requestUrl);
        // Always called once right away, with null on a miss, so the view can show its
        // placeholder.
        listener.onResponse(cached);
        if (cached != null) {
            return;
        }
        // Two get calls for the same uncached url queue two separate requests, because nothing
        // merges them.
        ImageRequestBean bean = new ImageRequestBean(Bitmap.class);
        bean.setUrl(requestUrl);
        requestQueue.add(new DefaultImageRequest(bean, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // Cached before the listener runs, so a get made from inside onResponse already
                // hits the cache.
                cache.putBitmap(requestUrl, bitmap);
                listener.onResponse(bitmap);
            }
        }, listener));
    }
}
