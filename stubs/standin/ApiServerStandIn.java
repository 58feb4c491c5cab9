// Stand-in for the live app's API server (id.vellatec's UrlConfig.colorUrl; the app uses its test host
// http://beta-color.example unless LiveBase.saveIsPrepare(false) runs, which nothing in the tree calls).
// Served on the loopback StandInHttpServer, the JVM's HTTP proxy, so the host stays as written. It takes
// the app's form POSTs to /api (functionId, pin, token, unionId, lang, and body: the function's
// parameters as one JSON object) and answers BaseResp JSON, {"code":200,"data":...} or
// {"code":0,"message":...}, from the state it holds: talents and channel status per pin, and the live
// rooms (each a JSON object keyed by its liveId, owned by its pin). Each function id is one entry in
// `functions`, so other endpoints can work on the same state. `down` makes it answer as a proxy does
// when the host can't be reached (502).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiServerStandIn {

    /** One API function: the data it answers for the signed-in pin and the request's body. */
    public interface Function {
        Object call(String pin, JsonObject body);
    }

    /** Thrown by a function to answer {"code":0,"message":message}. */
    public static class Failure extends RuntimeException {
        public Failure(String message) {
            super(message);
        }
    }

    public static final String HOST = "beta-color.example";

    public final Map<String, Function> functions = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> talents = new ConcurrentHashMap<>();
    public final Map<String, Integer> channelStatus = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> rooms = Collections.synchronizedMap(new LinkedHashMap<>());
    public volatile boolean down;

    public static ApiServerStandIn on(StandInHttpServer server) {
        ApiServerStandIn api = new ApiServerStandIn();
        server.register(HOST, "/api", api::handle);
        return api;
    }

    public ApiServerStandIn() {
        // a user who is no talent gets a talent with no talentId
        functions.put("liveGetTalent", (pin, body) -> talents.getOrDefault(pin, new JsonObject()));
        functions.put("liveGetChannel", (pin, body) -> {
            if (!talents.containsKey(pin)) throw new Failure("not a talent: " + pin);
            JsonObject channel = new JsonObject();
            channel.addProperty("talentId", talents.get(pin).get("talentId").getAsString());
            // a talent who never applied for a channel: 1 (not signed up)
            channel.addProperty("status", channelStatus.getOrDefault(pin, 1));
            return channel;
        });
        functions.put("liveRoomList", (pin, body) -> {
            int status = body.has("status") ? body.get("status").getAsInt() : 0;
            int page = Math.max(1, body.get("page").getAsInt());
            int pageSize = body.get("pageSize").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            synchronized (rooms) {
                for (JsonObject room : rooms.values()) {
                    // status 0 lists every room, any other status the rooms in it
                    if (pin.equals(room.get("pin").getAsString()) && (status == 0 || room.get("status").getAsInt() == status)) {
                        list.add(room);
                    }
                }
            }
            if (!"ASC".equals(body.has("sortDir") ? body.get("sortDir").getAsString() : "DESC")) Collections.reverse(list);
            return list.subList(Math.min(list.size(), (page - 1) * pageSize), Math.min(list.size(), page * pageSize));
        });
        functions.put("liveRoomAuditStatus", (pin, body) -> {
            JsonObject room = room(pin, body);
            JsonObject audit = new JsonObject();
            for (String key : new String[] {"liveId", "checkType", "checkReason", "status"}) audit.add(key, room.get(key));
            return audit;
        });
        functions.put("delLiveRoom", (pin, body) -> rooms.remove(room(pin, body).get("liveId").getAsString()) != null);
    }

    /** The pin's room named by the body's liveId. */
    public JsonObject room(String pin, JsonObject body) {
        String liveId = body.has("liveId") && !body.get("liveId").isJsonNull() ? body.get("liveId").getAsString() : null;
        JsonObject room = liveId == null ? null : rooms.get(liveId);
        if (room == null || !pin.equals(room.get("pin").getAsString())) throw new Failure("no live room " + liveId + " of " + pin);
        return room;
    }

    /** Adds a seed: {"talents": {pin: talent}, "channels": {pin: status}, "rooms": [room with liveId and pin]}. */
    public ApiServerStandIn seed(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("talents").entrySet()) {
                talents.put(e.getKey(), e.getValue().getAsJsonObject());
            }
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("channels").entrySet()) {
                channelStatus.put(e.getKey(), e.getValue().getAsInt());
            }
            for (JsonElement room : seed.getAsJsonArray("rooms")) {
                rooms.put(room.getAsJsonObject().get("liveId").getAsString(), room.getAsJsonObject());
            }
        }
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (down) {
            StandInHttpServer.respond(exchange, 502, "text/plain", (HOST + " unreachable").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        Function function = functions.get(String.valueOf(form.get("functionId")));
        try {
            if (function == null) throw new Failure("no function " + form.get("functionId"));
            String body = form.get("body");
            Object data = function.call(form.getOrDefault("pin", ""),
                    body == null ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
            reply.put("code", 200);
            reply.put("message", "success");
            reply.put("data", data);
        } catch (RuntimeException e) {
            reply.put("code", 0);
            reply.put("message", e instanceof Failure ? e.getMessage() : "bad request: " + e);
        }
        StandInHttpServer.respondJson(exchange, 200, reply);
    }
}
