/*
 * Decodes in two passes: the first reads only the image bounds, then the sample size is chosen,
 * and the second decodes the pixels.
 */
package id.solderio.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Decodes a picked picture scaled down by powers of two until both sides fit MAX_SIDE pixels.
 */
public class BitmapCompress {
    private static final int MAX_SIDE = 1280;

    public static Bitmap revitionImageSize(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A zero or negative size means the file could not be decoded as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sample = 1;
        // For example, 4000 by 3000 gives 2000 by 1500 at sample 2, still too large, then 1000 by
        // 750 at sample 4, which fits.
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
