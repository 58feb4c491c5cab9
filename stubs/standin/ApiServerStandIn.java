// Stand-in for the live app's API server (id.vellatec's UrlConfig.colorUrl; the app uses its test host
// http://beta-color.example unless LiveBase.saveIsPrepare(false) runs, which nothing in the tree calls).
// Served on the loopback StandInHttpServer, the JVM's HTTP proxy, so the host stays as written. It takes
// the app's form POSTs to /api (functionId, pin, token, unionId, lang, and body: the function's
// parameters as one JSON object) and answers BaseResp JSON, {"code":200,"data":...} or
// {"code":0,"message":...}, from the state it holds: talents and channel status per pin, and the live
// rooms (each a JSON object keyed by its liveId, owned by its pin; saved and updated rooms wait for
// review), and the tabs, products and coupons a room can be given. Each function id is one entry in
// `functions`, so other endpoints can work on the same state. `down` makes it answer as a proxy does
// when the host can't be reached (502).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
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

    /** A function's answer that is the whole reply, not the data of {"code":200,"data":...}. */
    public static class Bare {
        final Object reply;

        public Bare(Object reply) {
            this.reply = reply;
        }
    }

    public static final String HOST = "beta-color.example";

    public final Map<String, Function> functions = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> talents = new ConcurrentHashMap<>();
    public final Map<String, Integer> channelStatus = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> rooms = Collections.synchronizedMap(new LinkedHashMap<>());
    public final Map<String, JsonObject> tabs = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> coupons = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> products = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Short links made by generateURLFastest: code -> the long url. */
    public final Map<String, String> shortLinks = new ConcurrentHashMap<>();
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
            return page(list, body);
        });
        functions.put("liveRoomAuditStatus", (pin, body) -> {
            JsonObject room = room(pin, body);
            JsonObject audit = new JsonObject();
            for (String key : new String[] {"liveId", "checkType", "checkReason", "status"}) audit.add(key, room.get(key));
            return audit;
        });
        functions.put("delLiveRoom", (pin, body) -> rooms.remove(room(pin, body).get("liveId").getAsString()) != null);
        functions.put("saveLiveRoom", (pin, body) -> {
            JsonObject room = new JsonObject();
            synchronized (rooms) {
                long liveId = 1;
                for (String id : rooms.keySet()) liveId = Math.max(liveId, Long.parseLong(id) + 1);
                room.addProperty("liveId", liveId);
                room.addProperty("pin", pin);
                room.addProperty("status", 0);
                fill(room, body);
                rooms.put(String.valueOf(liveId), room);
            }
            return room.get("liveId").getAsString();
        });
        functions.put("updateLiveRoom", (pin, body) -> fill(room(pin, body), body).get("liveId").getAsString());
        functions.put("liveRoomDetail", (pin, body) -> room(pin, body));
        functions.put("liveTabQuerySelectedTab", (pin, body) -> picked(room(pin, body), "tabIds", tabs));
        functions.put("liveCouponQuerySelected", (pin, body) -> picked(room(pin, body), "batchIds", coupons));
        functions.put("liveTableList", (pin, body) -> {
            List<JsonObject> list = new ArrayList<>(tabs.values());
            list.sort(java.util.Comparator.comparing(tab -> Long.parseLong(tab.get("id").getAsString())));
            return list;
        });
        // the catalogue page of products whose skuId is one of the key's comma-separated ids or whose name holds the key
        functions.put("unionGoodsList", (pin, body) -> {
            String key = body.get("skuIds").getAsString().trim().toLowerCase();
            int page = Math.max(1, body.get("page").getAsInt()), pageSize = body.get("pageSize").getAsInt();
            List<JsonObject> list = new ArrayList<>();
            synchronized (products) {
                for (JsonObject product : products.values()) {
                    if (key.isEmpty() || List.of(key.split("\\s*,\\s*")).contains(product.get("skuId").getAsString())
                            || product.get("skuName").getAsString().toLowerCase().contains(key)) list.add(product);
                }
            }
            JsonObject response = new JsonObject();
            response.add("goodsInfoList", StandInHttpServer.GSON.toJsonTree(
                    list.subList(Math.min(list.size(), (page - 1) * pageSize), Math.min(list.size(), page * pageSize))));
            response.addProperty("hasNext", page * pageSize < list.size());
            response.addProperty("totalNum", list.size());
            return response;
        });
        // a click URL for each product page of the catalogue among the comma-separated urls; other urls fail
        functions.put("liveUnionGenerateClickUrlBatch", (pin, body) -> {
            com.google.gson.JsonArray links = new com.google.gson.JsonArray(), failed = new com.google.gson.JsonArray();
            for (String url : body.get("urls").getAsString().split(",")) {
                String skuId = url.replaceFirst("^https://item\\.example/(\\d+)\\.html$", "$1");
                JsonObject link = new JsonObject();
                link.addProperty("materialUrl", url);
                link.addProperty("clickUrl", "https://union.example/c/" + pin + "/" + skuId);
                link.addProperty("failMsg", "");
                if (products.containsKey(skuId)) links.add(link); else failed.add(url);
            }
            JsonObject batch = new JsonObject();
            batch.add("transformLinks", links);
            batch.add("failTransformLinks", failed);
            return batch;
        });
        functions.put("liveCouponGetById", (pin, body) -> {
            JsonObject coupon = coupons.get(body.get("batchId").getAsString().trim());
            if (coupon == null) throw new Failure("no coupon batch " + body.get("batchId").getAsString());
            return coupon;
        });
        functions.put("liveSkuQuerySelectedSku", (pin, body) -> {
            JsonObject room = room(pin, body);
            List<JsonObject> skus = new ArrayList<>();
            for (JsonElement sku : room.has("enSkuList") ? room.getAsJsonArray("enSkuList") : new com.google.gson.JsonArray()) {
                JsonObject selected = sku.getAsJsonObject().deepCopy();
                selected.add("liveId", room.get("liveId"));
                skus.add(selected);
            }
            return skus;
        });
        // the live room: its push address on the RTC servers, the short share link, signing up, the chat group,
        // the anchor's token for the room's IM server, the live status and the end of the stream
        served("liveRoomGetVideoInfo", (pin, body) -> {
            JsonObject room = room(pin, body);
            JsonObject info = new JsonObject();
            for (String key : new String[] {"liveId", "beginTime", "reserveTime", "endTime", "checkType", "checkReason", "liveType", "status"}) {
                info.add(key, room.get(key));
            }
            info.addProperty("screen", room.has("screen") ? room.get("screen").getAsInt() : 0);
            info.addProperty("vid", room.get("liveId").getAsInt());
            info.addProperty("pushAddress", StandIns.rtc.pushAddress(room.get("liveId").getAsString()));
            return info;
        });
        // answered bare, as the short-link service does: {"code":"200","shortUrl":...}
        served("generateURLFastest", (pin, body) -> {
            String url = body.has("url") ? body.get("url").getAsString() : "";
            JsonObject link = new JsonObject();
            if (!url.startsWith("http")) {
                link.addProperty("code", "400");
                return new Bare(link);
            }
            String code = Integer.toString(Math.abs(url.hashCode()), 36);
            shortLinks.put(code, url);
            link.addProperty("code", "200");
            link.addProperty("codeText", "");
            link.addProperty("realUrl", url);
            link.addProperty("shortUrl", "https://s.example/" + code);
            link.addProperty("ts", System.currentTimeMillis());
            link.addProperty("username", pin);
            return new Bare(link);
        });
        // only an approved room can be signed up for going live
        served("liveSign", (pin, body) -> {
            JsonObject room = room(pin, body);
            if (room.get("checkType").getAsInt() != 0) throw new Failure("live room " + room.get("liveId") + " is not approved");
            room.addProperty("signed", true);
            return true;
        });
        served("createGroup", (pin, body) -> {
            JsonObject room = room(pin, body);
            room.addProperty("groupId", room.get("liveId").getAsString());
            JsonObject group = new JsonObject();
            group.add("liveId", room.get("liveId"));
            return group;
        });
        served("anchorAuth", (pin, body) -> {
            JsonObject room = room(pin, body);
            String[] auth = StandIns.room.auth(room.get("liveId").getAsString());
            JsonObject token = new JsonObject();
            token.addProperty("token", auth[0]);
            token.addProperty("liveUrl", auth[1]);
            return token;
        });
        // the status the list shows: 1 live, 0 not live (paused); the first going live is the start time.
        // RespCode's code 0 is the app's success.
        served("changeLiveStatus", (pin, body) -> {
            JsonObject room = room(pin, body);
            int status = Integer.parseInt(body.get("status").getAsString());
            if (status != 0 && status != 1) throw new Failure("bad status " + status);
            if (room.get("status").getAsInt() == ENDED) throw new Failure("live room " + room.get("liveId") + " has ended");
            room.addProperty("status", status);
            if (status == 1 && !room.has("liveStartTime")) room.addProperty("liveStartTime", System.currentTimeMillis());
            JsonObject code = new JsonObject();
            code.addProperty("code", 0);
            return code;
        });
        // ends the room's stream: the room is ended (status 2) and answers its figures from the IM room
        served("liveStreamUpdate", (pin, body) -> {
            JsonObject room = room(pin, body);
            String liveId = room.get("liveId").getAsString();
            room.addProperty("status", ENDED);
            room.addProperty("endTime", System.currentTimeMillis());
            RoomStandIn.Room im = StandIns.room.room(liveId);
            JsonObject end = new JsonObject();
            end.addProperty("code", 0);
            end.addProperty("liveId", liveId);
            end.addProperty("duration", room.has("liveStartTime") ? room.get("endTime").getAsLong() - room.get("liveStartTime").getAsLong() : 0);
            end.addProperty("viewers", im.maxViewers);
            end.addProperty("comments", im.comments);
            end.addProperty("likes", im.likes);
            return end;
        });
        // during the live: the room's products (added ones join its enSkuList, already listed ones are kept once),
        // its coupons (known batches only), and the products' explaining (one running explain per product, and
        // the spans recorded in the room's "explains")
        served("liveSkuAddSkus", (pin, body) -> {
            JsonObject room = room(pin, body);
            com.google.gson.JsonArray skus = room.has("enSkuList") ? room.getAsJsonArray("enSkuList") : new com.google.gson.JsonArray();
            for (JsonElement added : JsonParser.parseString(body.get("enSkuList").getAsString()).getAsJsonArray()) {
                String skuId = added.getAsJsonObject().get("skuId").getAsString();
                if (!products.containsKey(skuId)) throw new Failure("no product " + skuId);
                if (sku(room, skuId) == null) skus.add(added);
            }
            room.add("enSkuList", skus);
            room.addProperty("skuSize", skus.size());
            return true;
        });
        served("liveAddCoupon", (pin, body) -> {
            JsonObject room = room(pin, body);
            List<String> ids = new ArrayList<>();
            String had = room.has("batchIds") ? room.get("batchIds").getAsString() : "";
            if (!had.isEmpty()) ids.addAll(List.of(had.split(",")));
            for (String id : body.get("batchIds").getAsString().split(",")) {
                if (!coupons.containsKey(id.trim())) throw new Failure("no coupon batch " + id);
                if (!ids.contains(id.trim())) ids.add(id.trim());
            }
            room.addProperty("batchIds", String.join(",", ids));
            room.addProperty("batchIdSize", ids.size());
            return true;
        });
        // the room's products, the last added first, with their catalogue prices and explaining
        served("liveListSkuAndPrice", (pin, body) -> {
            JsonObject room = room(pin, body);
            List<JsonObject> rows = new ArrayList<>();
            com.google.gson.JsonArray skus = room.has("enSkuList") ? room.getAsJsonArray("enSkuList") : new com.google.gson.JsonArray();
            for (int i = skus.size() - 1; i >= 0; i--) {
                JsonObject sku = skus.get(i).getAsJsonObject();
                JsonObject product = products.getOrDefault(sku.get("skuId").getAsString(), new JsonObject());
                JsonObject row = sku.deepCopy();
                row.addProperty("id", i + 1);
                row.add("liveId", room.get("liveId"));
                row.addProperty("spuId", sku.get("skuId").getAsInt());
                for (String key : new String[] {"price", "wlCommission", "wlCommissionShare"}) {
                    if (product.has(key)) row.add(key, product.get(key));
                }
                // a product gone from the catalogue is sold out
                row.addProperty("yn", product.size() == 0 ? 0 : product.has("yn") ? product.get("yn").getAsInt() : 1);
                row.addProperty("beginTime", sku.has("explaining") ? sku.get("explaining").getAsLong() : 0);
                row.remove("explaining");
                rows.add(row);
            }
            JsonObject goods = new JsonObject();
            goods.add("rows", StandInHttpServer.GSON.toJsonTree(page(rows, body)));
            goods.addProperty("total", rows.size());
            return goods;
        });
        served("liveSkuStartExplain", (pin, body) -> {
            JsonObject sku = listed(room(pin, body), body);
            sku.add("explaining", body.get("beginTime"));
            return true;
        });
        // the span is recorded as the app sends it; an explained product gets the explain's task id
        served("liveSkuExplain", (pin, body) -> {
            JsonObject room = room(pin, body);
            JsonObject sku = listed(room, body);
            com.google.gson.JsonArray explains = room.has("explains") ? room.getAsJsonArray("explains") : new com.google.gson.JsonArray();
            JsonObject span = new JsonObject();
            span.add("skuId", body.get("skuId"));
            span.add("beginTime", body.get("beginTime"));
            span.add("endTime", body.get("endTime"));
            explains.add(span);
            room.add("explains", explains);
            sku.remove("explaining");
            sku.addProperty("taskId", room.get("liveId").getAsString() + "-" + explains.size());
            return true;
        });
    }

    /** A room's listed product of that skuId, or null. */
    private static JsonObject sku(JsonObject room, String skuId) {
        for (JsonElement sku : room.has("enSkuList") ? room.getAsJsonArray("enSkuList") : new com.google.gson.JsonArray()) {
            if (sku.getAsJsonObject().get("skuId").getAsString().equals(skuId)) return sku.getAsJsonObject();
        }
        return null;
    }

    /** The room's listed product named by the body's skuId. */
    private static JsonObject listed(JsonObject room, JsonObject body) {
        JsonObject sku = sku(room, body.get("skuId").getAsString());
        if (sku == null) throw new Failure("no product " + body.get("skuId").getAsString() + " in live room " + room.get("liveId"));
        return sku;
    }

    /** The page of a list that the body's page (from 1) and pageSize name. */
    private static <T> List<T> page(List<T> list, JsonObject body) {
        int page = Math.max(1, body.get("page").getAsInt()), pageSize = body.get("pageSize").getAsInt();
        return list.subList(Math.min(list.size(), (page - 1) * pageSize), Math.min(list.size(), page * pageSize));
    }

    /** The status of a room whose stream has ended. */
    public static final int ENDED = 2;

    /** A function whose request's line shows its body as parsed (the server's own line shows it as sent). */
    private void served(String functionId, Function function) {
        functions.put(functionId, (pin, body) -> {
            StandIns.heard(HOST, functionId, body.toString());
            return function.call(pin, body);
        });
    }


    /** Sets a room's fields from a save or update, which sends it (back) to review. */
    private static JsonObject fill(JsonObject room, JsonObject body) {
        long start = Long.parseLong(body.get("startTime").getAsString());
        // bookings reach two weeks ahead at most (the app shows its own text for this message)
        if (start < 0 || start > System.currentTimeMillis() + 14 * 24 * 3600_000L) throw new Failure("只能预约两周之内");
        for (String key : new String[] {"title", "bigImg", "smallImg", "categoryName"}) {
            if (body.get(key).getAsString().isEmpty()) throw new Failure(key + " is empty");
        }
        room.add("title", body.get("title"));
        room.add("name", body.get("title"));
        room.add("imgurl", body.get("bigImg"));
        room.add("imgurlBackup", body.get("smallImg"));
        room.addProperty("beginTime", start);
        room.addProperty("reserveTime", start);
        room.addProperty("categoryId", Integer.parseInt(body.get("categoryId").getAsString()));
        room.add("categoryName", body.get("categoryName"));
        room.add("liveType", body.get("liveType"));
        room.addProperty("screen", 0);
        room.add("tabIds", body.get("tabIds"));
        room.add("batchIds", body.get("batchIds"));
        room.add("enSkuList", JsonParser.parseString(body.get("enSkuList").getAsString()));
        room.addProperty("skuSize", room.getAsJsonArray("enSkuList").size());
        room.addProperty("batchIdSize", body.get("batchIds").getAsString().isEmpty() ? 0 : body.get("batchIds").getAsString().split(",").length);
        room.addProperty("checkType", 2);
        room.addProperty("checkReason", "");
        return room;
    }

    /** The entries of a catalogue named by a room's comma-separated ids. */
    private static List<JsonObject> picked(JsonObject room, String key, Map<String, JsonObject> catalogue) {
        List<JsonObject> list = new ArrayList<>();
        String ids = room.has(key) ? room.get(key).getAsString() : "";
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            if (catalogue.containsKey(id)) list.add(catalogue.get(id));
        }
        return list;
    }

    /** The pin's room named by the body's liveId. */
    public JsonObject room(String pin, JsonObject body) {
        String liveId = body.has("liveId") && !body.get("liveId").isJsonNull() ? body.get("liveId").getAsString() : null;
        JsonObject room = liveId == null ? null : rooms.get(liveId);
        if (room == null || !pin.equals(room.get("pin").getAsString())) throw new Failure("no live room " + liveId + " of " + pin);
        return room;
    }

    /**
     * Adds a seed: {"talents": {pin: talent}, "channels": {pin: status}, "rooms": [room with liveId and pin],
     * "tabs": [tab with id], "coupons": [coupon with batchId], "products": [product with skuId]}.
     */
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
            for (JsonElement tab : seed.has("tabs") ? seed.getAsJsonArray("tabs") : new com.google.gson.JsonArray()) {
                tabs.put(tab.getAsJsonObject().get("id").getAsString(), tab.getAsJsonObject());
            }
            for (JsonElement coupon : seed.has("coupons") ? seed.getAsJsonArray("coupons") : new com.google.gson.JsonArray()) {
                coupons.put(coupon.getAsJsonObject().get("batchId").getAsString(), coupon.getAsJsonObject());
            }
            for (JsonElement product : seed.has("products") ? seed.getAsJsonArray("products") : new com.google.gson.JsonArray()) {
                products.put(product.getAsJsonObject().get("skuId").getAsString(), product.getAsJsonObject());
            }
        }
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (down) {
            StandInHttpServer.respond(exchange, 502, "text/plain", (HOST + " unreachable").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> form = StandInHttpServer.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> reply = new LinkedHashMap<>();
        Function function = functions.get(String.valueOf(form.get("functionId")));
        try {
            if (function == null) throw new Failure("no function " + form.get("functionId"));
            String body = form.get("body");
            Object data = function.call(form.getOrDefault("pin", ""),
                    body == null ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
            if (data instanceof Bare) {
                StandInHttpServer.respondJson(exchange, 200, ((Bare) data).reply);
                return;
            }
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
