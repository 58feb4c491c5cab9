// Stand-in for the live room's IM server: the WebSocket endpoint behind the liveUrl that the API's anchorAuth answers
// (jd.web.imlib.WebSocketManager connects to it with the token that came with it). Served on loopback with OkHttp's
// MockWebServer. It takes the anchor's connection when the token is one it gave for that room (others get 401),
// keeps every message it receives, answers the anchor's entering with anchor_enter_res and the room's figures
// (system_room_broadcast: viewers, comments, likes), keeps the room status the anchor sets (anchor_room_config),
// and sends the anchor any message with send(). It relays what the anchor sends to the room (whose one connected
// member is the anchor), counts the comments, keeps the room notice (room_notice) and broadcasts it with the
// figures; take() brings it a viewer's or the platform's message, which it counts and sends the anchor.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
        /** The room notice the anchor set last, or "". */
        public volatile String notice = "";
        /** How many times an anchor connected. */
        public volatile int connections;
        /** The nicknames of the viewers who joined since the last system_recent_join. */
        final List<String> recent = new CopyOnWriteArrayList<>();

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
        send(liveId, message("system_room_broadcast", liveId, figures(room(liveId))));
    }

    /** The room's figures (likes, viewers, comments) and its notice, as system_room_broadcast carries them. */
    private static JsonObject figures(Room room) {
        JsonObject body = new JsonObject();
        body.addProperty("thNum", room.likes);
        body.addProperty("maxOl", room.maxViewers);
        body.addProperty("msgNum", room.comments);
        if (!room.notice.isEmpty()) body.addProperty("notice", room.notice);
        return body;
    }

    /**
     * Takes a viewer's or the platform's message for a room: {"type": TYPE, "liveId": room (else the room whose
     * anchor is connected), "pin": the viewer's pin, and the body's fields}. Does the room's work for it and sends
     * it to the anchor as the server does: viewer_comment (counted), enter_life (a viewer joins),
     * system_recent_join (the viewers who joined lately, with "users" given joining first), system_room_broadcast
     * (the room's figures, with those given (thNum, maxOl, msgNum) set first), anchor_room_config (the room's
     * status set by the platform), system_warn. Gives the sent message's id.
     */
    public String take(JsonObject step) {
        String type = step.has("type") ? step.get("type").getAsString() : "";
        Room room = null;
        for (Room each : rooms.values()) {
            if (step.has("liveId") ? each.liveId.equals(step.get("liveId").getAsString()) : each.anchor != null) room = each;
        }
        if (room == null || room.anchor == null) throw new IllegalStateException("no anchor is connected to the room");
        JsonObject body = step.deepCopy();
        for (String key : new String[] {"type", "liveId", "pin"}) body.remove(key);
        switch (type) {
            case "viewer_comment":
                room.comments++;
                break;
            case "enter_life":
                joined(room, body.has("nickName") ? body.get("nickName").getAsString() : "");
                break;
            case "system_recent_join":
                for (JsonElement user : body.has("users") ? body.getAsJsonArray("users") : new JsonArray()) {
                    JsonElement name = user.getAsJsonObject().get("nickName");
                    joined(room, name == null ? "" : name.getAsString());
                }
                JsonArray users = new JsonArray();
                for (String name : room.recent) {
                    JsonObject user = new JsonObject();
                    user.addProperty("nickName", name);
                    users.add(user);
                }
                body.add("users", users);
                body.addProperty("num", Math.max(0, users.size() - 1));
                room.recent.clear();
                break;
            case "system_room_broadcast":
                if (body.has("thNum")) room.likes = body.get("thNum").getAsLong();
                if (body.has("maxOl")) room.maxViewers = body.get("maxOl").getAsInt();
                if (body.has("msgNum")) room.comments = body.get("msgNum").getAsInt();
                body = figures(room);
                break;
            case "anchor_room_config":
                room.status = body.has("live_status") ? body.get("live_status").getAsString() : "";
                break;
            case "system_warn":
                break;
            default:
                throw new IllegalArgumentException("the room sends no " + type);
        }
        JsonObject message = JsonParser.parseString(message(type, room.liveId, body)).getAsJsonObject();
        JsonObject from = new JsonObject();
        from.addProperty("pin", step.has("pin") ? step.get("pin").getAsString() : "guest");
        message.add("from", from);
        StandIns.heard(HOST, type + " to anchor", body.toString());
        send(room.liveId, message.toString());
        return message.get("id").getAsString();
    }

    private static void joined(Room room, String nickName) {
        room.viewers++;
        room.maxViewers = Math.max(room.maxViewers, room.viewers);
        room.recent.add(nickName);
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
            room.connections++;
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
                return;
            }
            // the room's members get what the anchor says
            socket.send(text);
            if (type.equals("anchor_room_config") && body.has("live_status")) {
                room.status = body.get("live_status").getAsString();
            } else if (type.equals("anchor_comment")) {
                room.comments++;
            } else if (type.equals("room_notice") && body.has("content")) {
                room.notice = body.get("content").getAsString();
                broadcast(room.liveId);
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
