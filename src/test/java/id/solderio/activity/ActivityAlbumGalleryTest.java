/*
 * Walks the album picker with text steps given to StartApp and reads its screen text and result.
 * The test checks that folders are listed, that a folder's grid holds its two pictures, and that
 * selection stops at the limit of 3. It also checks that the result carries only the pictures
 * still picked, each with a thumbnail written to disk.
 */
package id.solderio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.ixvivex.start.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import id.solderio.R;

/** The album screen through the start, on the device's pictures (stubs/standin/pictures: Camera red, green; Screenshots blue, yellow). */
@RunWith(RobolectricTestRunner.class)
public class ActivityAlbumGalleryTest {
    private final StartApp start = new StartApp();

    {
        // Boots the app for each test instance before any step runs; run() relies on this.
        start.boot(null);
    }

    private void run(String... steps) {
        for (String step : steps) start.run(step);
    }

    @Test
    public void picturesGroupedByFolderArePickedUpToTheLimit() {
        // The 3 passed to getIntent is the selection limit that the Done (3/3) label later shows.
        run("open ActivityAlbumGallery.getIntent(3)", "allow", "idle", "click bucketToggle");
        assertTrue(start.screen(), start.screen().contains("texts: \"All pictures\", \"Camera\", \"Screenshots\""));
        run("click \"Screenshots\"", "idle", "click image 1", "click image 2");
        assertEquals(2, ((GridView) start.top().findViewById(R.id.grid)).getCount());
        // After blue and yellow, red is the third pick and green the fourth; green is refused at
        // the limit, so the label reads 3/3.
        run("click bucketToggle", "click \"Camera\"", "idle", "click image 1", "click image 2");
        assertTrue(start.screen(), start.screen().contains("\"Done (3/3)\""));
        // Tapping red again unselects it, so the result holds only blue and yellow.
        run("click image 1");
        String result = start.run("click gallery_complete_tv");
        assertTrue(result, result.startsWith("ActivityAlbumGallery gave back: result -1 selectImages=[")
                && result.contains("name=blue") && result.contains("name=yellow") && !result.contains("name=red") && !result.contains("name=green"));
        // Each returned picture must have a thumbnail file that is not empty; the two matches are
        // checked in order.
        Matcher thumbnail = Pattern.compile("thumbnailPath=([^,]+)").matcher(result);
        for (int i = 0; i < 2; i++) assertTrue(thumbnail.find() && new File(thumbnail.group(1)).length() > 0);
    }
}
