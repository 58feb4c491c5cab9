/*
 * Keeps only the application context, so holding this object does not keep an activity alive.
 */
package id.solderio.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the gallery writes its compressed copies, and file times for sorting.
 */
public class AlbumFileUtils {
    private final Context context;

    public AlbumFileUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getDirTemporary() {
        // The folder lives in the app's cache directory, which the system may clear.
        File dir = new File(context.getCacheDir(), "album");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public long getFileModifyTime(String path) {
        // A null path gives 0, and lastModified also gives 0 for a file that does not exist.
        return path == null ? 0 : new File(path).lastModified();
    }
}
