// Stand-in for the Luban image compressor (top.zibin:Luban, not served by Maven Central). On a
// background thread it reads the image, scales it down so its longer side is at most 1280 pixels and
// writes it as JPEG (quality 60) into the cache dir; an image under the ignoreBy size, or one the
// filter turns down, is copied there as it is. The listener is called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private Uri uri;
        private int ignoreByKb = 100;
        private CompressionPredicate predicate;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            this.ignoreByKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            this.predicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            // A listener that was never set throws here, on the calling thread, in this stub;
            // Luban itself skips its callbacks when no listener is set.
            main.post(listener::onStart);
            new Thread(() -> {
                try {
                    File file = compress();
                    main.post(() -> listener.onSuccess(file));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }).start();
        }

        private File compress() throws IOException {
            byte[] data;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                data = bytes.toByteArray();
            }
            File dir = new File(context.getCacheDir(), "luban");
            dir.mkdirs();
            String path = uri.getPath();
            boolean compress = data.length > ignoreByKb * 1024L && (predicate == null || predicate.apply(path));
            String name = compress || path == null || path.lastIndexOf('.') < 0 ? ".jpg" : path.substring(path.lastIndexOf('.'));
            File out = new File(dir, System.currentTimeMillis() + name);
            try (OutputStream os = new FileOutputStream(out)) {
                // A file that is not compressed comes back as a new copy in the cache dir in this
                // stub, whereas Luban hands back a File for the source path itself.
                if (!compress) {
                    os.write(data);
                    return out;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                // Decoded with no turn by its EXIF orientation in this stub, unlike Luban, which
                // rotates a JPEG source upright before it compresses it.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap == null) {
                    throw new IOException("not an image: " + uri);
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            }
            return out;
        }
    }
}
