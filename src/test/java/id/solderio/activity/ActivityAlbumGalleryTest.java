package id.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import id.solderio.R;
import id.solderio.album.Image;

@RunWith(RobolectricTestRunner.class)
public class ActivityAlbumGalleryTest {
    /** The device's picture index: keeps the rows put in and answers queries with them. */
    public static class MediaStoreRows extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return Uri.withAppendedPath(uri, "" + rows.size()); }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void picture(long id, String bucket) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_" + id + ".jpg");
        BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(id);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 150; y++) image.setRGB(x, y, random.nextInt());
        ImageIO.write(image, "jpg", file);
        ContentValues row = new ContentValues();
        row.put(Images.Media._ID, id);
        row.put(Images.Media.BUCKET_ID, bucket.hashCode());
        row.put(Images.Media.BUCKET_DISPLAY_NAME, bucket);
        row.put(Images.Media.DATA, file.getPath());
        row.put(Images.Media.MIME_TYPE, "image/jpeg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, row);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void picksAPictureFromTheMediaStore() throws Exception {
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        picture(1, "Camera");
        picture(2, "Screenshots");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(ActivityAlbumGallery.getIntent(host, 1), 7);
        Intent open = shadowOf(host).getNextStartedActivity();
        ActivityAlbumGallery gallery = Robolectric.buildActivity(ActivityAlbumGallery.class, open).setup().get();
        GridView grid = gallery.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter().getCount() == 2);

        String picked = ((Image) grid.getAdapter().getItem(1)).path;
        grid.performItemClick(null, 1, 1);
        gallery.findViewById(R.id.gallery_complete_tv).performClick();
        waitFor(gallery::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        ArrayList<Image> result = (ArrayList<Image>) shadowOf(gallery).getResultIntent().getSerializableExtra("selectImages");
        assertEquals(1, result.size());
        assertEquals(picked, result.get(0).path);
        assertTrue(new File(result.get(0).thumbnailPath).length() > 0);
    }
}
