// Stand-in for the feedback service (the https host in com.jd.feedback.network.IFeedbackApiService,
// which can't be had): served on the loopback StandInHttpServer behind LoopbackHosts' TLS proxy, it
// keeps the feedback, replies and images it is sent and answers the SDK's functions (openFeedback,
// openFeedbackImage, openFeedbackList, openFeedbackStatistics, openFeedbackConfig) from that state.
// It holds no UI config, so the SDK keeps its defaults.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackStandIn {
    public static final String HOST = "service.example";
    private static final int PAGE_SIZE = 10;
    private final List<JsonObject> messages = new ArrayList<>(); // feedback and replies, oldest first
    private final List<byte[]> images = new ArrayList<>();

    /** Serves the feedback host on the given loopback server. */
    public static FeedbackStandIn on(StandInHttpServer server) throws Exception {
        FeedbackStandIn standIn = new FeedbackStandIn();
        server.register(HOST, "/", standIn::handle);
        LoopbackHosts.serve(HOST, server.getPort());
        return standIn;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String function = exchange.getRequestURI().getPath().substring(1);
        if (function.startsWith("image/")) {
            int index = Integer.parseInt(function.substring(6));
            StandInHttpServer.respond(exchange, index < images.size() ? 200 : 404, "image/jpeg",
                    index < images.size() ? images.get(index) : new byte[0]);
        } else {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            JsonObject body = JsonParser.parseString(form.getOrDefault("body", "{}")).getAsJsonObject();
            StandInHttpServer.respond(exchange, 200, "application/json", answer(function, body).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String function, JsonObject body) {
        String user = text(body, "userId");
        boolean reply = "reply".equals(text(body, "module"));
        String feedbackId = text(body, "feedbackId");
        JsonObject answer = state("200", "ok");
        switch (function) {
            case "openFeedbackConfig":
                return answer;
            case "openFeedbackImage":
                if (text(body, "image").isEmpty()) return state("400", "no image");
                images.add(Base64.getMimeDecoder().decode(text(body, "image")));
                answer.addProperty("imageUrl", "https://" + HOST + "/image/" + (images.size() - 1));
                return answer;
            case "openFeedback":
                if (text(body, "content").trim().isEmpty() && text(body, "images").isEmpty()) {
                    return state("400", "content or images required");
                }
                if (reply && !isUsersFeedback(feedbackId, user)) return state("404", "no such feedback");
                JsonObject message = new JsonObject();
                message.addProperty("id", String.valueOf(messages.size() + 1));
                message.addProperty("userid", user);
                message.addProperty("content", text(body, "content"));
                message.addProperty("images", text(body, "images"));
                message.addProperty("type", text(body, "type"));
                message.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                message.addProperty("replyState", "1");
                message.addProperty("replier", "1");
                if (reply) message.addProperty("feedbackId", feedbackId);
                messages.add(message);
                return answer;
            case "openFeedbackList":
                int page = text(body, "pageNumber").matches("\\d+") ? Math.max(1, Integer.parseInt(text(body, "pageNumber"))) : 1;
                JsonArray list = new JsonArray();
                int skip = (page - 1) * PAGE_SIZE;
                for (int i = messages.size() - 1; i >= 0 && list.size() < PAGE_SIZE; i--) {
                    JsonObject m = messages.get(i);
                    boolean wanted = reply ? feedbackId.equals(text(m, "feedbackId")) && isUsersFeedback(feedbackId, user)
                            : user.equals(text(m, "userid")) && !m.has("feedbackId");
                    if (wanted && skip-- <= 0) list.add(m);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                answer.add("data", data);
                return answer;
            case "openFeedbackStatistics":
                int unread = 0;
                for (JsonObject m : messages) {
                    if (m.has("feedbackId") && isUsersFeedback(text(m, "feedbackId"), user) && !"1".equals(text(m, "replier"))) unread++;
                }
                JsonObject statistics = new JsonObject();
                statistics.addProperty("unreadReplyCount", unread);
                answer.add("data", statistics);
                return answer;
            default:
                return state("404", "unknown function " + function);
        }
    }

    private boolean isUsersFeedback(String id, String user) {
        for (JsonObject m : messages) {
            if (text(m, "id").equals(id)) return user.equals(text(m, "userid")) && !m.has("feedbackId");
        }
        return false;
    }

    private static JsonObject state(String state, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
