/*
 * Drives the live room end to end through StartApp commands, each of which returns a string log of
 * what the app sent and did. The tests then check that log, the screen text, and the state kept in
 * StandIns and ShadowLuaCpp. Every test starts from the same booted app with the broadcast manager
 * shown. open() enters room 1001 in preview and goLive() also starts publishing, so the later
 * steps in a test build on that state.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.jd.livecast.LivePublisherView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import id.vellatec.R;
import shadows.jdirr.ShadowLuaCpp;
import standin.StandIns;

/** The live room opened from the list: preview, going live, pause and network loss, the end, failures; through the start. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomJobsTest {

    private final StartApp start = new StartApp();

    {
        // JUnit builds a new instance for each test method, so this block boots the app and shows
        // the manager afresh before every test.
        start.boot(null);
        // Shown with pin1, token1, union1 and en; pin1 reappears in the expected share and
        // publishing names, such as 1001_pin1.
        start.run("JFILiveBroadManager.show(\"pin1\",\"token1\",\"union1\",\"en\")");
        start.run("idle");
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String open() {
        String opened = start.run("flutter liveListItemClick {\"liveId\":\"1001\"}");
        // The two outputs are joined with a newline so a test can search the click's log and the
        // allow step's log together.
        return opened + "\n" + start.run("allow");
    }

    private String goLive() {
        open();
        // The idle step lets queued work finish, so the returned log includes what going live set
        // off after the click.
        return start.run("click btLive") + "\n" + start.run("idle");
    }

    private JsonObject room() {
        return StandIns.api.rooms.get("1001");
    }

    private static int framesDrawn() {
        // Sums the frames drawn by every app that ShadowLuaCpp tracks; a rise between two reads
        // shows that frames went through the effects in between.
        return ShadowLuaCpp.apps.values().stream().mapToInt(app -> app.framesDrawn).sum();
    }

    private LivePublisherView liveView() {
        return start.top().findViewById(R.id.liveView);
    }

    @Test
    public void theRoomOpensInPreviewWithItsNumberShareLinkAndPushAddress() {
        String opened = open();
        // (?s) lets . cross newlines, so the three server lines must appear in this order with
        // anything between them.
        assertTrue(opened, opened.matches("(?s).*server: beta-color.example liveRoomGetVideoInfo: \\{\"liveId\":\"1001\"}\n.*"
                + "server: beta-color.example generateURLFastest: \\{\"url\":\"https://color.example/live/1001\"}.*"
                + "server: engine face detectBuffer: .* -> 1 face\\(s\\).*")); // the camera's frames go through the filter chain
        assertTrue(start.screen().contains("texts: \"Flip\", \"Effects\", \"Back\", \"Preview\", \"Room No. 1001\", \"Start live\""));
        assertTrue(liveView().isPaused()); // the view's preview state, before publishing
        assertTrue(StandIns.api.shortLinks.containsValue("https://color.example/live/1001"));
    }

    @Test
    public void startLiveSignsPublishesJoinsTheChatAndSetsTheRoomLive() {
        String live = goLive();
        String push = StandIns.rtc.streams.get("1001");
        // Each step only has to appear somewhere in the log; the push address is read from
        // StandIns.rtc, so the test need not know it.
        for (String step : new String[] {"liveSign: {\"liveId\":\"1001\"}", "live-region.example apply: " + push,
                "share: 1001 started by 1001_pin1", "createGroup", "anchorAuth", "changeLiveStatus: {\"liveId\":\"1001\",\"status\":\"1\"}",
                "live-room anchor connected: 1001", "live-room anchor_enter"}) {
            assertTrue(step + " in " + live, live.contains(step));
        }
        assertFalse(start.screen().contains("Start live"));
        assertEquals(1, room().get("status").getAsInt());
        // StandIns.api and StandIns.room keep separate records for the room, expected here at 1
        // and "2".
        assertEquals("2", StandIns.room.room("1001").status);
    }

    @Test
    public void pauseAndResumeOnceAndANetworkLossAsksToReconnect() {
        goLive();
        String paused = start.run("click \"Pause\""); // the word over the button
        assertTrue(paused, paused.contains("changeLiveStatus: {\"liveId\":\"1001\",\"status\":\"0\"}") && paused.contains("leave: 1001"));
        assertEquals(0, room().get("status").getAsInt());
        String resumed = start.run("click bt_continue");
        // Counts matches by splitting: one match gives two parts, so 2 - 1 = 1. split drops
        // trailing empty parts, so a match at the very end of the log would not be counted.
        assertEquals(resumed, 1, resumed.split("status\":\"1\"").length - 1);
        int drawn = framesDrawn();
        start.run("idle");
        assertTrue(framesDrawn() > drawn); // the frames after Continue go through the effects again
        assertEquals(2, (int) StandIns.rtc.shares.get("1001"));
        // pausing and resuming twice more is no stream stopping too often
        for (int i = 0; i < 2; i++) {
            start.run("click iv_live_pause");
            start.run("click bt_continue");
        }
        assertFalse(start.screen(), start.screen().contains("ErrorMsgDialog"));

        assertTrue(start.run("network off").contains("stream lost: 1001"));
        // After the network drops, an ErrorMsgDialog over LiveActivity shows the network-error
        // text first.
        assertTrue(start.screen().contains("ErrorMsgDialog over id.vellatec.activity.live.LiveActivity\ntexts: \""
                + text(R.string.live_hint_network_error)));
        start.run("network on");
        start.run("idle");
        // Restart is clicked only after the network is back and idle has run.
        start.run("click restart_btn");
        assertFalse(start.screen().contains("ErrorMsgDialog"));
        // The room publishes again under the pin-based name, and its API status returns to 1.
        assertEquals("1001_pin1", StandIns.rtc.publishing.get("1001"));
        assertEquals(1, room().get("status").getAsInt());

        boolean front = liveView().isFrontCamera();
        start.run("click iv_flip");
        assertEquals(!front, liveView().isFrontCamera());
    }

    @Test
    public void endingShowsTheSummaryAndShutRefreshesTheList() {
        goLive();
        start.run("click iv_live_close");
        String ended = start.run("click bt_stop");
        assertTrue(ended, ended.contains("liveStreamUpdate: {\"liveId\":\"1001\"}"));
        // The duration's seconds are matched as any two digits, since the session's length differs
        // from run to run.
        assertTrue(start.screen(), start.screen().matches("(?s).*texts: \"Live ended\", \"Room No. 1001\", \"00:00:\\d\\d\", \"Duration\", "
                + "\"0\", \"Viewers\", \"0\", \"Comments\", \"0\", \"Likes\", \"Close\".*"));
        String shut = start.run("click bt_shut");
        // startsWith fixes the order: LiveActivity's result comes before the message sent to Dart.
        assertTrue(shut, shut.startsWith("LiveActivity gave back: result -1 refresh_list=true\nsent to Dart on liveData: \"refreshLiveList\""));
        assertEquals(2, room().get("status").getAsInt());
        assertTrue(start.screen().contains("LiveListActivity"));
        // the next session's room messages reach its own screen only, not also the closed one
        String again = goLive();
        assertEquals(again, 1, again.split("live-room anchor_enter").length - 1);
    }

    @Test
    public void theSummaryOutlivesTheSystemRecreatingTheScreen() {
        goLive();
        start.run("click iv_live_close");
        start.run("click bt_stop");
        start.top().recreate(); // as after a change of the device's configuration
        String recreated = start.run("idle");
        // Any uncaught exception would show in the idle step's log.
        assertFalse(recreated, recreated.contains("uncaught"));
        // The message argument is the click's log; the condition checks the screen afterwards.
        assertTrue(start.run("click bt_shut"), start.screen().contains("LiveListActivity"));
    }

    @Test
    public void aRefusedPublishReturnsToPreviewAndTheApiDownGivesTheToast() {
        // With refuse set, publishing fails and the room is expected to stay in preview with API
        // status 0.
        StandIns.rtc.refuse = true;
        String live = goLive();
        assertTrue(live, live.contains("toast: \"" + text(R.string.request_failed_tip) + "\""));
        assertTrue(start.screen().contains("\"Preview\", \"Room No. 1001\", \"Start live\""));
        assertEquals(0, room().get("status").getAsInt());
        start.run("back");
        // With the API down, opening the room again only yields the base_oper_fail toast.
        start.run("api down");
        assertTrue(start.run("flutter liveListItemClick {\"liveId\":\"1001\"}").contains("toast: \"" + text(R.string.base_oper_fail) + "\""));
    }

    @Test
    public void aPublishTheServerSendsToTheCdnGoesLiveOverRtmp() {
        // With degrade set, the push goes out over rtmp: exactly one apply appears in the log, and
        // publishing records "rtmp".
        StandIns.rtc.degrade = true;
        String live = goLive();
        assertEquals(live, 1, live.split("apply: ").length - 1);
        assertTrue(live, live.contains("rtmp: " + StandIns.rtc.streams.get("1001")));
        assertEquals("rtmp", StandIns.rtc.publishing.get("1001"));
        assertEquals(1, room().get("status").getAsInt());
    }
}
