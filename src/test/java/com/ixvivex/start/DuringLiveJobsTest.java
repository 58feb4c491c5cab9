/*
 * Opens room 1001 live through StartApp and checks what the anchor's actions send and show. It
 * covers comments and the notice, the room's incoming messages, the share link, products and
 * coupons, explaining a product, and reconnecting after the network returns. The instance
 * initializer opens the list for pin1, opens the room, grants the permission and starts the live.
 * The room's socket record from StandIns.room then collects every message the anchor sent, and
 * received filters those by type. Server effects are read from StandIns.api, and the shown text is
 * read from the top activity's views.
 */
package com.ixvivex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import id.vellatec.R;
import standin.RoomStandIn;
import standin.StandIns;

/** Room 1001 live: chat and the notice, the room's messages, share, products and coupons, reconnecting; through the start. */
@RunWith(RobolectricTestRunner.class)
public class DuringLiveJobsTest {

    private final StartApp start = new StartApp();

    {
        start.boot(null);
        // "idle" after btLive lets the live start and the chat connect before any test step.
        run("JFILiveBroadManager.show(\"pin1\",\"token1\",\"union1\",\"en\")", "flutter liveListItemClick {\"liveId\":\"1001\"}",
                "allow", "click btLive", "idle");
    }

    private String run(String... steps) {
        StringBuilder said = new StringBuilder();
        for (String step : steps) said.append(start.run(step)).append('\n');
        return said.toString();
    }

    private RoomStandIn.Room im() {
        // The same room record across calls, so received, notice and connections reflect
        // everything sent since the live began.
        return StandIns.room.room("1001");
    }

    /** The messages of a type the room received from the anchor. */
    private List<JsonObject> received(String type) {
        List<JsonObject> list = new ArrayList<>();
        for (String text : im().received) {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if (message.get("type").getAsString().equals(type)) list.add(message);
        }
        return list;
    }

    private String shown(int id) {
        // Reads from the activity on top; the view must be a TextView.
        return ((TextView) start.top().findViewById(id)).getText().toString();
    }

    @Test
    public void chatMessagesAndTheNoticeGoOutOnTheSocketAndShow() {
        // iv_notify switches the input to the notice before the third send.
        run("click tv_edit", "type edit Hello all", "click tv_send", "idle", "click tv_edit", "type edit Second one", "click tv_send", "idle",
                "click tv_edit", "click iv_notify", "type edit Free shipping today", "click tv_send", "idle");
        List<JsonObject> said = received("anchor_comment");
        // Only the two comments count; the notice goes out as room_notice.
        assertEquals(2, said.size());
        assertEquals("{\"content\":\"Hello all\",\"nickName\":\"Sari\"}", said.get(0).get("body").toString());
        assertEquals("{\"app\":\"jd.live\",\"pin\":\"pin1\",\"clientType\":\"android\"}", said.get(0).get("from").toString());
        assertEquals("1001", said.get(1).get("groupid").getAsString());
        assertEquals("Free shipping today", received("room_notice").get(0).getAsJsonObject("body").get("content").getAsString());
        assertEquals("Free shipping today", im().notice);
        // The notice shows first, then the comments in order, each prefixed with "Host".
        assertTrue(start.screen(), start.screen().contains("\"Free shipping today\", \"Host Hello all\", \"Host Second one\""));
        // nothing typed: Send is disabled
        assertTrue(run("click tv_edit", "click tv_send").contains("tv_send is disabled"));
        assertEquals(2, received("anchor_comment").size());
    }

    @Test
    public void theRoomsMessagesUpdateTheirViewsAndAClosedRoomEndsTheLive() {
        run("room {\"type\":\"viewer_comment\",\"pin\":\"v1\",\"nickName\":\"Budi\",\"content\":\"Is it original?\"}");
        assertTrue(start.screen().contains("\"Budi Is it original?\""));
        run("room {\"type\":\"enter_life\",\"nickName\":\"Dewi\"}");
        // enter_life alone gives "0 others"; the recent-join message then adds Andi, giving 1.
        assertEquals("Dewi and 0 others joined", shown(R.id.tv_enter_room_tip));
        run("room {\"type\":\"system_recent_join\",\"users\":[{\"nickName\":\"Andi\"}]}");
        assertEquals("Dewi and 1 others joined", shown(R.id.tv_enter_room_tip));
        run("room {\"type\":\"system_room_broadcast\",\"thNum\":1250}");
        // The broadcast's thNum 1250 shows as "1.0RB" for likes; the watching count of 2 comes
        // from elsewhere in the room's state.
        assertEquals("2 watching", shown(R.id.tv_live_watch));
        assertEquals("1.0RB", shown(R.id.tv_live_like_number));
        run("room {\"type\":\"system_warn\",\"content\":\"Mind the rules\"}");
        assertTrue(start.screen().contains("HintSingleDialog over id.vellatec.activity.live.LiveActivity\ntexts: \"Your live room received a warning\""));
        // Closing by the platform shows its dialog at once, but the close is not yet reported.
        String closed = run("click \"Confirm\"", "room {\"type\":\"anchor_room_config\",\"live_status\":0}");
        assertTrue(start.screen().contains("\"Your live room was closed by the platform\""));
        assertFalse(closed.contains("liveStreamUpdate"));
        // after the code's 3 s the live is closed and its summary shows the room's figures
        assertTrue(run("idle").contains("liveStreamUpdate: {\"liveId\":\"1001\"}"));
        // Summary: 2 viewers, 1 comment (Budi's) and 1250 likes.
        assertTrue(start.screen(), start.screen().contains("\"2\", \"Viewers\", \"1\", \"Comments\", \"1250\", \"Likes\""));
    }

    @Test
    public void copyLinkPutsTheShareLinkOnTheClipboard() {
        run("click iv_live_share");
        assertTrue(start.screen().contains("\"Copy link\""));
        assertTrue(run("click tv_copy_link").contains("toast: \"Copied\""));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The part of the copied link after the short host is a key in shortLinks that leads to
        // the room's long link.
        assertEquals("https://color.example/live/1001", StandIns.api.shortLinks.get(link.replace("https://s.example/", "")));
    }

    @Test
    public void productsAndACouponAreAddedAndAProductExplained() {
        // Searching for 5002 and 5003 and picking both makes 3 products together with the 5001 the
        // room already had.
        String added = run("click iv_live_cart", "type search_edit 5002,5003", "click tv_search", "click \"Phone stand\"", "click \"Power bank\"",
                "click tvConfirm", "idle");
        assertTrue(added, added.contains("live-room anchor_add_product_to_cart: {\"nickName\":\"Sari\",\"productCount\":3}"));
        List<String> skus = new ArrayList<>();
        for (JsonElement sku : StandIns.api.rooms.get("1001").getAsJsonArray("enSkuList")) skus.add(sku.getAsJsonObject().get("skuId").getAsString());
        assertEquals(List.of("5001", "5002", "5003"), skus);
        assertEquals("3", shown(R.id.tv_live_goods_num));

        // The unknown coupon 9999 fails and shows the request-failed text; 7001 is then added and
        // confirmed.
        run("click iv_coupon", "type et_search 9999", "click tv_add");
        assertTrue(start.screen().contains("\"Request failed, please try again\""));
        assertTrue(run("type et_search 7001", "click tv_add", "click tvConfirm").contains("liveAddCoupon: {\"liveId\":\"1001\",\"batchIds\":\"7001\"}"));
        assertEquals("7001", StandIns.api.rooms.get("1001").get("batchIds").getAsString());

        run("click iv_live_goods");
        assertTrue(start.screen(), start.screen().contains("\"Products (3)\", \"3\", \"Power bank\""));
        String explaining = run("click tv_introduce");
        assertTrue(explaining, explaining.contains("live-room anchor_interpreter_product: {\"skuId\":5003"));
        // The explained product is sent with productNum 3, the room's current count.
        assertEquals(3, received("anchor_interpreter_product").get(0).getAsJsonObject("body").get("productNum").getAsInt());
        // A second tap ends the explanation, and the server records its span with an end no
        // earlier than its begin.
        run("click tv_introduce");
        JsonObject span = StandIns.api.rooms.get("1001").getAsJsonArray("explains").get(0).getAsJsonObject();
        assertEquals("5003", span.get("skuId").getAsString());
        assertTrue(span.get("endTime").getAsLong() >= span.get("beginTime").getAsLong());
        assertFalse(start.screen().contains("End explaining"));
    }

    @Test
    public void theNetworkComingBackReconnectsTheChatOnce() {
        String back = run("network off", "network on", "idle", "click restart_btn", "idle");
        // Splitting on anchorAuth gives one more part than it has occurrences, so exactly one new
        // auth happened across the drop and the restart.
        assertEquals(back, 1, back.split("anchorAuth").length - 1);
        // Two anchor_enter messages and two connections: the first at start, one more on
        // reconnect.
        assertEquals(back, 2, received("anchor_enter").size());
        assertEquals(2, im().connections);
        // one listener: a message shows once
        run("room {\"type\":\"system_warn\"}", "click \"Confirm\"");
        assertFalse(start.screen().contains("HintSingleDialog"));
    }
}
