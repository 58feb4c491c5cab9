/*
 * Shows remote images in views. display puts up the loading drawable, downloads the image to a
 * temporary file in the cache dir through HttpUtils, decodes it, deletes the file and passes the
 * bitmap or the failure drawable to the callback. All display calls share one BitmapDisplayConfig
 * that the configure methods change. decode reads the config only when a download finishes, so a
 * change also affects loads already in flight.
 */
package com.jd.mrd.network_common.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Size;
import android.view.View;

import com.jd.mrd.network_common.xutils.bitmap.BitmapDisplayConfig;
import com.jd.mrd.network_common.xutils.bitmap.callback.BitmapLoadFrom;
import com.jd.mrd.network_common.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.jd.mrd.network_common.xutils.exception.HttpException;
import com.jd.mrd.network_common.xutils.http.ResponseInfo;
import com.jd.mrd.network_common.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Downloads an image into the cache folder, decodes it with the default display config and hands
 * it to the view's callback.
 */
public class BitmapUtils {
    private final Context context;
    /**
     * Uses a 15 s timeout with no proxy.
     */
    private final HttpUtils httpUtils = new HttpUtils();
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Resource id 0 means no drawable.
     */
    public BitmapUtils configDefaultLoadingImage(int resId) {
        config.loadingDrawable = resId == 0 ? null : context.getDrawable(resId);
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        config.loadFailedDrawable = resId == 0 ? null : context.getDrawable(resId);
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config bitmapConfig) {
        config.bitmapConfig = bitmapConfig;
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(Size maxSize) {
        config.bitmapMaxSize = maxSize;
        return this;
    }

    public <T extends View> void display(final T container, final String uri,
                                         final DefaultBitmapLoadCallBack<T> callBack) {
        callBack.onLoadStarted(container, uri, config);
        // nanoTime gives each call its own file name, so concurrent displays of the same uri don't
        // write into one file.
        final File file = new File(context.getCacheDir(), "bitmap_" + System.nanoTime());
        // With autoResume false, any leftover file is overwritten and the whole image is fetched
        // again.
        httpUtils.download(uri, file.getPath(), false, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                callBack.onLoading(container, uri, config, total, current);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Bitmap bitmap = decode(file.getPath());
                // Deleted before the callback runs, whether decoding succeeded or not.
                file.delete();
                if (bitmap != null) {
                    callBack.onLoadCompleted(container, uri, bitmap, config, BitmapLoadFrom.URI);
                } else {
                    // A file BitmapFactory can't decode ends here, reported like a failed
                    // download.
                    callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                file.delete();
                callBack.onLoadFailed(container, uri, config.loadFailedDrawable);
            }
        });
    }

    /**
     * Decodes in the configured config, halving the size while it exceeds the max size.
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config.bitmapConfig;
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        Size max = config.bitmapMaxSize;
        // Doubles the sample size until both sides fit. For a 4000x3000 image with a max of
        // 1080x1920, it tries 1 and 2, then stops at 4, giving a 1000x750 bitmap. A null max
        // decodes at full size.
        while (max != null && (options.outWidth / options.inSampleSize > max.getWidth()
                || options.outHeight / options.inSampleSize > max.getHeight())) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
