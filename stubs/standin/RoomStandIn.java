// Stand-in for the live room's IM server: the WebSocket endpoint behind the liveUrl that the API's anchorAuth answers
// (jd.web.imlib.WebSocketManager connects to it with the token that came with it). Served on loopback with OkHttp's
// MockWebServer. It takes the anchor's connection when the token is one it gave for that room (others get 401),
// keeps every message it receives, answers the anchor's entering with anchor_enter_res and the room's figures
// (system_room_broadcast: viewers, comments, likes), keeps the room status the anchor sets (anchor_room_config),
// and sends the anchor any message with send().
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class RoomStandIn {

    public static final String HOST = "live-room";

    /** A live room: its anchor's open connection, what it received, its figures and status. */
    public static class Room {
        public final String liveId;
        public volatile WebSocket anchor;
        public final List<String> received = new CopyOnWriteArrayList<>();
        public volatile int viewers, maxViewers, comments;
        public volatile long likes;
        /** The live_status of the anchor's last anchor_room_config ("2" live, "1" paused, "0" ended), or "". */
        public volatile String status = "";

        Room(String liveId) {
            this.liveId = liveId;
        }
    }

    public final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();

    public RoomStandIn() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                HttpUrl url = request.getRequestUrl();
                String liveId = url == null ? null : url.pathSegments().get(url.pathSize() - 1);
                String token = url == null ? null : url.queryParameter("token");
                if (liveId == null || token == null || !liveId.equals(tokens.get(token))) {
                    StandIns.heard(HOST, "refused", String.valueOf(url));
                    return new MockResponse().setResponseCode(401);
                }
                return new MockResponse().withWebSocketUpgrade(new Anchor(room(liveId)));
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    public Room room(String liveId) {
        return rooms.computeIfAbsent(liveId, Room::new);
    }

    /** A token for the room's anchor, and the room's address with it, as anchorAuth answers them. */
    public String[] auth(String liveId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, liveId);
        return new String[] {token, server.url("/live/room/" + liveId).newBuilder()
                .addQueryParameter("token", token).build().toString().replaceFirst("^http", "ws")};
    }

    /** Sends the room's anchor a message; false when no anchor is connected. */
    public boolean send(String liveId, String message) {
        WebSocket anchor = room(liveId).anchor;
        return anchor != null && anchor.send(message);
    }

    /** Sends the anchor the room's figures. */
    public void broadcast(String liveId) {
        Room room = room(liveId);
        JsonObject body = new JsonObject();
        body.addProperty("thNum", room.likes);
        body.addProperty("maxOl", room.maxViewers);
        body.addProperty("msgNum", room.comments);
        send(liveId, message("system_room_broadcast", liveId, body));
    }

    static String message(String type, String liveId, JsonObject body) {
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString());
        message.addProperty("type", type);
        message.addProperty("ver", "1.0");
        message.addProperty("rGroupId", liveId);
        message.add("body", body);
        return message.toString();
    }

    /** Stops the server; its open connections close with it. */
    public void stop() throws IOException {
        server.shutdown();
    }

    private class Anchor extends WebSocketListener {
        private final Room room;

        Anchor(Room room) {
            this.room = room;
        }

        @Override
        public void onOpen(WebSocket socket, Response response) {
            room.anchor = socket;
            StandIns.heard(HOST, "anchor connected", room.liveId);
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            room.received.add(text);
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            String type = message.has("type") ? message.get("type").getAsString() : "";
            JsonObject body = message.has("body") && message.get("body").isJsonObject() ? message.getAsJsonObject("body") : new JsonObject();
            StandIns.heard(HOST, type, body.toString());
            if (type.equals("anchor_enter")) {
                socket.send(message("anchor_enter_res", room.liveId, new JsonObject()));
                broadcast(room.liveId);
            } else if (type.equals("anchor_room_config") && body.has("live_status")) {
                room.status = body.get("live_status").getAsString();
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            gone(socket);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            gone(socket);
        }

        private void gone(WebSocket socket) {
            if (room.anchor == socket) {
                room.anchor = null;
                StandIns.heard(HOST, "anchor left", room.liveId);
            }
        }
    }
}
