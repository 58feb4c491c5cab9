// Stand-in for the device's picture index, Android's media provider (MediaStore, authority "media"),
// which a JVM has none of: a row per picture of a folder's sub-folders (a bucket each, as a phone's
// gallery groups them) answers queries; an insert, as the camera's target, gets a new file under
// DCIM/Camera that openFile reads and writes. Size and date are read off each file when asked.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PicturesStandIn extends ContentProvider {
    private static final String[] COLUMNS = {Images.Media._ID, Images.Media.DATA, Images.Media.TITLE,
            Images.Media.DISPLAY_NAME, Images.Media.BUCKET_ID, Images.Media.BUCKET_DISPLAY_NAME, Images.Media.MIME_TYPE,
            Images.Media.SIZE, Images.Media.DATE_MODIFIED, Images.Media.ORIENTATION};
    private final List<ContentValues> rows = new ArrayList<>();

    /** Indexes the pictures (png, jpg) in each sub-folder of dir. */
    public PicturesStandIn fill(File dir) {
        File[] folders = dir.listFiles(File::isDirectory);
        if (folders == null) throw new IllegalArgumentException("no folder " + dir);
        Arrays.sort(folders);
        for (File folder : folders) {
            File[] pictures = folder.listFiles((parent, name) -> name.matches("(?i).+\\.(png|jpe?g)"));
            Arrays.sort(pictures);
            for (File picture : pictures) add(picture);
        }
        return this;
    }

    private synchronized ContentValues add(File file) {
        ContentValues row = new ContentValues();
        String name = file.getName();
        row.put(Images.Media._ID, rows.size() + 1L);
        row.put(Images.Media.DATA, file.getAbsolutePath());
        row.put(Images.Media.DISPLAY_NAME, name);
        row.put(Images.Media.TITLE, name.replaceFirst("\\.[^.]*$", ""));
        row.put(Images.Media.BUCKET_ID, file.getAbsoluteFile().getParent().toLowerCase().hashCode());
        row.put(Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
        row.put(Images.Media.MIME_TYPE, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        // Orientation is always 0 here, whereas the platform's provider fills it from the
        // picture's EXIF data.
        row.put(Images.Media.ORIENTATION, 0);
        rows.add(row);
        return row;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A new picture in DCIM/Camera; the values given are kept over the row's own. */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        // The file is always IMG_<n>.jpg under DCIM/Camera, whatever DISPLAY_NAME or RELATIVE_PATH
        // the values give; the platform provider names and places the file by them.
        ContentValues row = add(new File(camera, "IMG_" + (rows.size() + 1) + ".jpg"));
        if (values != null) row.putAll(values);
        return ContentUris.withAppendedId(uri, row.getAsLong(Images.Media._ID));
    }

    /** All rows, or the one a Uri ending in an id names; the columns asked for, or all. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            // Selection, its args and the sort order are ignored, so rows come back unfiltered in
            // insertion order; the platform provider filters and sorts by them.
            if (named(uri) >= 0 && named(uri) != row.getAsLong(Images.Media._ID)) continue;
            File file = new File(row.getAsString(Images.Media.DATA));
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = columns[i].equals(Images.Media.SIZE) ? file.length()
                        : columns[i].equals(Images.Media.DATE_MODIFIED) ? file.lastModified() / 1000 : row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor row = query(uri, new String[]{Images.Media.DATA}, null, null, null);
        if (named(uri) < 0 || !row.moveToFirst()) throw new FileNotFoundException("no picture " + uri);
        return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // Always null, whereas the platform provider answers a MIME type for a picture URI.
        return null;
    }

    private static long named(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Removes nothing and answers 0, whereas the platform provider deletes the matching rows
        // and their files.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Changes nothing and answers 0, whereas the platform provider updates the matching rows.
        return 0;
    }
}
