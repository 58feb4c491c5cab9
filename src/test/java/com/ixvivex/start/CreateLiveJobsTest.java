/*
 * Runs the live-room form opened from the Flutter list through StartApp. It covers creating a room
 * with covers, title, category, start time, label and product, picking covers from the gallery or
 * the camera under granted or denied permissions, and viewing or re-editing rooms that already
 * exist. Each test boots its own StartApp and opens the list for pin1 in the instance initializer.
 * A save is checked both in the text StartApp returns and in the rooms and pictures that
 * StandIns.api and StandIns.pics hold afterwards.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import id.vellatec.R;
import standin.StandIns;

/** The room form opened from the list, through the start. */
@RunWith(RobolectricTestRunner.class)
public class CreateLiveJobsTest {

    /**
     * Opening lines of a successful save: the form returns RESULT_OK with refresh_list, a tick
     * toast shows, and the list is told to refresh through Dart.
     */
    private static final String SAVED = "CreateLiveActivity gave back: result -1 refresh_list=true\n"
            + "toast: \"Live room saved, waiting for review\" (image base_id_toast_tick)\nsent to Dart on liveData: \"refreshLiveList\"";
    private final StartApp start = new StartApp();

    {
        start.boot(null);
        // pin1 is the pin that later appears in the product's clickUrl.
        start.run("JFILiveBroadManager.show(\"pin1\",\"token1\",\"union1\",\"en\")");
    }

    private String run(String... steps) {
        String out = "";
        for (String step : steps) out += start.run(step) + "\n";
        return out;
    }

    /** A cover is tapped, a picture of the device's picked in the gallery, cropped and uploaded. */
    private String cover(String id, String... allow) {
        // The permission answers come between the tap and the picker. The second cover passes none
        // because the first cover's grant still holds. "idle" lets the crop and the upload finish.
        return run("click " + id) + run(allow) + run("click \"From the album\"", "pick stubs/standin/pictures/Camera/red.png", "idle");
    }

    @Test
    public void aFilledFormCreatesARoomUnderReviewThatTheListShows() throws InterruptedException {
        start.run("flutter plugin pushPage");
        // Submitting an empty form closes nothing; the form stays and shows its hints for the
        // cover and the title.
        assertEquals("came back: nothing", start.run("click create"));
        assertTrue(start.screen(), start.screen().contains("\"Cover 1:1\", \"Please add a picture\", \"0/100\", \"Please enter a title\""));
        assertTrue(cover("layout_choose_img_big", "allow").contains("server: pic.example upload: /p/YOUR_UPLOAD_KEY/"));
        cover("layout_choose_img_small");
        start.run("type et_title Flash sale");
        start.run("click item_category");
        start.run("click \"Sales\"");
        // the picker opens at now; a minute later that time has passed and is refused, the picker staying open
        start.run("click tv_time");
        // Sleeps until 100 ms into the next minute, so the minute the picker opened at has passed.
        // For example, at 12,300 ms into a minute it waits 60,100 - 12,300 = 47,800 ms.
        Thread.sleep(60_100 - Calendar.getInstance().getTimeInMillis() % 60_000);
        // The past time is refused with the hint toast, and the picker dialog stays on screen.
        assertEquals("toast: \"" + RuntimeEnvironment.getApplication().getString(R.string.live_time_select_hint) + "\" (image base_id_toast_tick)",
                start.run("click picker_submit"));
        assertTrue(start.screen(), start.screen().startsWith("screen: dialog android.app.Dialog"));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow at 20:00:00. set() leaves the millisecond field from getInstance, so the next
        // line drops it; for example 1,234 ms of surplus becomes 1,000 after the / 1000 * 1000.
        tomorrow.set(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH), 20, 0, 0);
        run("type picker_year " + tomorrow.get(Calendar.YEAR), "type picker_month " + (tomorrow.get(Calendar.MONTH) + 1),
                "type picker_day " + tomorrow.get(Calendar.DAY_OF_MONTH), "type picker_hours 20", "type picker_minutes 0", "click picker_submit");
        long at = tomorrow.getTimeInMillis() / 1000 * 1000;
        assertTrue(start.screen(), start.screen().contains("\"" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(at) + "\""));
        // Picks a label, then a product, each list confirmed with tvConfirm.
        run("click item_label", "click cb_label", "click tvConfirm", "click layout_product", "click checkbox_mask", "click tvConfirm");
        String created = start.run("click create");
        assertTrue(created, created.startsWith(SAVED));
        // The new room is 1004, the next after the rooms 1001 to 1003 the server already holds.
        JsonObject room = StandIns.api.rooms.get("1004");
        // One joined string compares title, category 1 ("Sales"), begin time in ms, checkType 2,
        // tabIds "1", and the first product's name and click link, which is built with pin1.
        assertEquals("\"Flash sale\"/1/" + at + "/2/\"1\"/\"Earbuds Pro\"\"https://union.example/c/pin1/5001\"", room.get("title") + "/" + room.get("categoryId") + "/"
                + room.get("beginTime") + "/" + room.get("checkType") + "/" + room.get("tabIds") + "/"
                + room.getAsJsonArray("enSkuList").get(0).getAsJsonObject().get("skuName")
                + room.getAsJsonArray("enSkuList").get(0).getAsJsonObject().get("clickUrl"));
        assertTrue(StandIns.pics.files.containsKey(room.get("imgurl").getAsString()));
        assertTrue(StandIns.pics.files.containsKey(room.get("imgurlBackup").getAsString()));
        // The created room is listed right away.
        assertTrue(start.run("flutter queryLiveList {\"status\":0,\"page\":1,\"pageSize\":10}").contains("\"liveId\":1004"));
    }

    @Test
    public void aCoverTakenWithTheCameraIsCroppedAndUploadedAndDenialsOpenNoPicker() {
        start.run("flutter plugin pushPage");
        start.run("click layout_choose_img_big");
        // A denied storage permission shows a toast with no text and opens no picker; the form
        // stays on top.
        assertEquals("toast:  (image base_id_toast_tick)", start.run("deny"));
        assertTrue(start.screen(), start.screen().startsWith("screen: id.vellatec.activity.create.CreateLiveActivity"));
        run("click layout_choose_img_big", "allow", "click \"Take a photo\"");
        // The storage grant is kept, but denying the camera shows the never-camera message.
        assertEquals("toast: \"" + RuntimeEnvironment.getApplication().getString(R.string.permission_never_camera) + "\"", start.run("deny"));
        run("click layout_choose_img_big", "click \"Take a photo\"");
        String camera = start.run("allow");
        // The camera is launched outside the app with a content URI to write into.
        assertTrue(camera, camera.matches("opened outside the app: android.media.action.IMAGE_CAPTURE output=content://media/.+"));
        // The picked file stands for the camera's photo; the crop returns RESULT_OK and the upload
        // follows.
        String taken = run("pick stubs/standin/pictures/Screenshots/blue.png", "idle");
        assertTrue(taken, taken.contains("CropImageActivity gave back: result -1") && taken.contains("server: pic.example upload:"));
        assertTrue(start.screen(), start.screen().contains("\"Cover 4:3\", \"Replace\""));
    }

    @Test
    public void roomsUnderReviewAreReadOnlyAndRejectedOnesReEdited() {
        // Room 1002 is under review and opens read-only with no Submit. Room 1003 was rejected,
        // shows its reason, and can be edited and saved again.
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
        // After re-editing, the title changes while checkType 2, tabIds "2" and the one product
        // stay.
        assertEquals("\"Gadget night 2\"/2/\"2\"/1", room.get("title") + "/" + room.get("checkType") + "/" + room.get("tabIds")
                + "/" + room.get("skuSize"));
    }
}
