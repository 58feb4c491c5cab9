package com.ixvivex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.io.FileOutputStream;
import id.vellatec.R;
import standin.StandIns;

/** The room form opened from the list, through the start. */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveJobsTest {

    private static final String SAVED = "CreateLiveActivity gave back: result -1 refresh_list=true\n"
            + "toast: \"Live room saved, waiting for review\" (image base_id_toast_tick)\nsent to Dart on liveData: \"refreshLiveList\"";
    private final StartApp start = new StartApp();

    {
        start.boot(null);
        start.run("JFILiveBroadManager.show(\"pin1\",\"token1\",\"union1\",\"en\")");
    }

    /** A cover is tapped; the crop screen gives back a picture. */
    private void cover(String id) throws Exception {
        start.run("click " + id);
        start.run("click close"); // the chooser (not cancelable) closes with its X
        File jpg = new File("target", id + ".jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((FragmentActivity) start.top()).getSupportFragmentManager().findFragmentByTag("Fragment")
                .onActivityResult(1013, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(jpg)));
        start.run("idle");
    }

    @Test
    public void aFilledFormCreatesARoomUnderReviewThatTheListShows() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        start.run("flutter plugin pushPage");
        cover("layout_choose_img_big");
        cover("layout_choose_img_small");
        start.run("type et_title Flash sale");
        start.run("click item_category");
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        long at = System.currentTimeMillis() / 60_000 * 60_000 + 86_400_000L;
        start.run("type tv_time " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(at));
        for (String step : new String[] {"item_label", "cb_label", "tvConfirm", "layout_product", "checkbox_mask", "tvConfirm"}) {
            start.run("click " + step);
        }
        String created = start.run("click create");
        assertTrue(created, created.startsWith(SAVED));
        JsonObject room = StandIns.api.rooms.get("1004");
        assertEquals("\"Flash sale\"/1/" + at + "/2/\"1\"/\"Earbuds Pro\"\"https://union.example/c/pin1/5001\"", room.get("title") + "/" + room.get("categoryId") + "/"
                + room.get("beginTime") + "/" + room.get("checkType") + "/" + room.get("tabIds") + "/"
                + room.getAsJsonArray("enSkuList").get(0).getAsJsonObject().get("skuName")
                + room.getAsJsonArray("enSkuList").get(0).getAsJsonObject().get("clickUrl"));
        assertTrue(StandIns.pics.files.containsKey(room.get("imgurl").getAsString()));
        assertTrue(start.run("flutter queryLiveList {\"status\":0,\"page\":1,\"pageSize\":10}").contains("\"liveId\":1004"));
    }

    @Test
    public void roomsUnderReviewAreReadOnlyAndRejectedOnesReEdited() {
        start.run("flutter liveListItemClick {\"liveId\":\"1002\"}");
        String shown = start.screen();
        assertTrue(shown.contains("\"Edit\", \"Your live room is under review\"") && shown.contains("\"Promo\"") && !shown.contains("Submit"));
        start.run("back");
        start.run("flutter liveListItemClick {\"liveId\":\"1003\"}");
        assertTrue(start.screen().contains("\"Cover is blurry\""));
        start.run("click tv_edit");
        start.run("type et_title Gadget night 2");
        assertTrue(start.run("click create").startsWith(SAVED));
        JsonObject room = StandIns.api.rooms.get("1003");
        assertEquals("\"Gadget night 2\"/2/\"2\"/1", room.get("title") + "/" + room.get("checkType") + "/" + room.get("tabIds")
                + "/" + room.get("skuSize"));
    }
}
