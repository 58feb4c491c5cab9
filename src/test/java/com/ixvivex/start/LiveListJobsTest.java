/*
 * Exercises the live module's entry and its Flutter room list through StartApp, as the RN and Dart
 * sides call them. show opens the list for a pin and appends the screen. list asks for page 1 of
 * status-0 rooms. The results are read from the text StartApp returns: activities opened, messages
 * to Dart, server calls, toasts and replies. Failures are made by replacing a server function in
 * StandIns.api or by setting its down flag. Each test boots its own StartApp.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.vellatec.R;
import standin.ApiServerStandIn;
import standin.StandIns;

/** The live module's entry and its room list (the Flutter screen), through the start as RN and Dart call them. */
@RunWith(RobolectricTestRunner.class)
public class LiveListJobsTest {

    private final StartApp start = new StartApp();

    {
        start.boot(null);
    }

    private String show(String pin) {
        // Appends the screen so a check can see both the steps and where the user ended up.
        return start.run("JFILiveBroadManager.show(\"" + pin + "\",\"token1\",\"union1\",\"en\")") + "\n" + start.screen();
    }

    private static String text(int id) {
        // Reads resource strings so expected toasts and dialogs follow the app's own texts.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String list() {
        return start.run("flutter queryLiveList {\"status\":0,\"page\":1,\"pageSize\":10}");
    }

    @Test
    public void showOpensTheRoomListForAPassedChannelAndTellsFlutterTheLanguage() {
        String shown = show("pin1");
        // The order matters: the list opens, the language goes to Dart, then the talent and
        // channel checks reach the server.
        assertTrue(shown, shown.startsWith("opened id.vellatec.activity.LiveListActivity\n"
                + "sent to Dart on liveData: {\"language\":\"en\"}\nserver: beta-color.example liveGetTalent: {}\n"
                + "server: beta-color.example liveGetChannel: {}\nscreen: id.vellatec.activity.LiveListActivity"));
    }

    @Test
    public void showTellsUsersWhoCannotGoLiveWhy() {
        // pin9 and pin2 fail the check for different reasons, each shown in a dialog over the
        // React host.
        assertTrue(show("pin9").contains("HintSingleDialog over com.ixvivex.ReactHostActivity\ntexts: \""
                + text(R.string.audit_status_no)));
        assertTrue(show("pin2").contains("HintSingleDialog over com.ixvivex.ReactHostActivity\ntexts: \""
                + text(R.string.audit_status_to_audit)));
        StandIns.api.down = true;
        // With the server down, show only toasts the request failure.
        assertTrue(show("pin1").startsWith("toast: \"" + text(R.string.request_failed_tip) + "\""));
    }

    @Test
    public void theListGivesTheServersRoomsOrAnEmptyListOnFailure() {
        show("pin1");
        String rooms = list();
        // 1002 must come before 1001. The > 0 check is needed because a missing 1002 gives indexOf
        // -1, which would pass the < check.
        assertTrue(rooms, rooms.startsWith("reply: {\"code\":200,\"data\":[{") && rooms.indexOf("\"liveId\":1002")
                < rooms.indexOf("\"liveId\":1001") && rooms.indexOf("\"liveId\":1002") > 0);
        // a failure answer network_common can't parse, and the host unreachable
        StandIns.api.functions.put("liveRoomList", (pin, body) -> {
            throw new ApiServerStandIn.Failure("no \"page\"");
        });
        // A failure answer and an unreachable host both reply code 0 with an empty list. The
        // request still logged shows its body: pin, page size, page, DESC order and status.
        assertEquals("reply: {\"code\":0,\"data\":[]}\nserver: beta-color.example liveRoomList: "
                + "{\"pin\":\"pin1\",\"pageSize\":10,\"page\":1,\"sortDir\":\"DESC\",\"status\":0}", list());
        StandIns.api.down = true;
        assertEquals("reply: {\"code\":0,\"data\":[]}\nserver: beta-color.example liveRoomList: "
                + "{\"pin\":\"pin1\",\"pageSize\":10,\"page\":1,\"sortDir\":\"DESC\",\"status\":0}", list());
    }

    @Test
    public void aClickedRoomOpensLiveWhenApprovedElseTheEditForm() {
        show("pin1");
        // Approved room 1001 opens LiveActivity with status 0 for result 2001; room 1002 opens the
        // edit form instead.
        assertTrue(start.run("flutter liveListItemClick {\"liveId\":\"1001\"}").startsWith(
                "opened id.vellatec.activity.live.LiveActivity extra_live_status=0 live_id=1001 for result 2001"));
        start.run("back");
        assertTrue(start.run("flutter liveListItemClick {\"liveId\":\"1002\"}").startsWith(
                "opened id.vellatec.activity.create.CreateLiveActivity live_id=1002 for result 2001"));
    }

    @Test
    public void removingARoomTakesItOffTheListAndAnUnknownOneFails() {
        show("pin1");
        assertEquals("reply: {\"code\":200,\"data\":true}\ntoast: \"" + text(R.string.del_success) + "\" (image base_id_toast_tick)"
                        + "\nserver: beta-color.example delLiveRoom: {\"liveId\":\"1002\"}", start.run("flutter removeLiveList {\"liveId\":\"1002\"}"));
        String rooms = list();
        assertTrue(rooms, rooms.contains("\"liveId\":1001") && !rooms.contains("\"liveId\":1002"));
        // Removing the same room twice fails: the reply's data is false and the failure toast
        // shows, though the server is still called.
        assertEquals("reply: {\"code\":0,\"data\":false}\ntoast: \"" + text(R.string.del_fail) + "\" (image base_id_toast_tick)"
                        + "\nserver: beta-color.example delLiveRoom: {\"liveId\":\"1002\"}", start.run("flutter removeLiveList {\"liveId\":\"1002\"}"));
    }

    @Test
    public void pluginCallsShowToastsAndOpenTheCreateFormWhoseResultRefreshesTheList() {
        show("pin1");
        // A successful toast uses the tick image; a failed one uses the caution image.
        assertEquals("reply: null\ntoast: \"Saved\" (image base_id_toast_tick)",
                start.run("flutter plugin showToast {\"success\":true,\"msg\":\"Saved\"}"));
        assertEquals("reply: null\ntoast: \"Oops\" (image base_id_toast_caution)",
                start.run("flutter plugin showToast {\"success\":false,\"msg\":\"Oops\"}"));
        assertTrue(start.run("flutter plugin pushPage")
                .startsWith("opened id.vellatec.activity.create.CreateLiveActivity for result 2001"));
        Activity form = start.top();
        // Stands in for the form's own save: RESULT_OK with refresh_list. "idle" then delivers the
        // result, which makes the list refresh through Dart.
        form.setResult(Activity.RESULT_OK, new Intent().putExtra("refresh_list", true));
        form.finish();
        String back = start.run("idle");
        assertTrue(back, back.contains("CreateLiveActivity gave back: result -1 refresh_list=true")
                && back.contains("sent to Dart on liveData: \"refreshLiveList\""));
    }
}
