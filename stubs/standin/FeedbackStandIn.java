// Stand-in for the feedback service (the https host in com.jd.feedback.network.IFeedbackApiService,
// which can't be had): served on the loopback StandInHttpServer behind LoopbackHosts' TLS proxy, it
// answers the SDK's functions (openFeedbackConfig, openFeedbackImage, openFeedback, openFeedbackList,
// openFeedbackStatistics) from its state. It keeps each user's feedbacks with their images and their
// thread of replies; the service side replies through reply(id, text), and a user's opening of a thread
// reads the service's replies shown in it. Its config (the UI config openFeedbackConfig answers, as the
// SDK reads it: "switch" {"showReply": 1} for history and replies, "phone" {...} for the phone field) is
// the JSON file the property standin.feedbackConfig names; with none the SDK keeps its defaults.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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
    private static final String USER = "1", SERVICE = "2"; // the SDK's replier values: "1" is the user
    /** The UI config openFeedbackConfig answers. */
    private JsonObject config = new JsonObject();
    /** Each user's feedbacks, oldest first. */
    private final Map<String, List<Feedback>> feedbacks = new HashMap<>();
    /** Each user's uploaded images, served at https://HOST/image/USER/INDEX. */
    private final Map<String, List<byte[]>> images = new HashMap<>();
    private int lastId;

    /** A feedback as the list answers it, and its thread: replies oldest first, the service's unread ones. */
    private static class Feedback {
        final JsonObject message;
        final List<JsonObject> replies = new ArrayList<>();
        final List<JsonObject> unread = new ArrayList<>();

        Feedback(JsonObject message) {
            this.message = message;
        }
    }

    /** Serves the feedback host on the given loopback server. */
    public static FeedbackStandIn on(StandInHttpServer server) throws Exception {
        FeedbackStandIn standIn = new FeedbackStandIn();
        if (System.getProperty("standin.feedbackConfig") != null) standIn.config(Paths.get(System.getProperty("standin.feedbackConfig")));
        server.register(HOST, "/", standIn::handle);
        LoopbackHosts.serve(HOST, server.getPort());
        return standIn;
    }

    /** Takes the UI config from a JSON file. */
    public synchronized FeedbackStandIn config(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        return this;
    }

    /** A reply from the service side to the feedback with this id: unread until the user opens the thread. */
    public synchronized JsonObject reply(String feedbackId, String text) {
        Feedback feedback = find(feedbackId);
        if (feedback == null) throw new IllegalArgumentException("no feedback " + feedbackId);
        JsonObject reply = message(text(feedback.message, "userid"), text, "", SERVICE);
        reply.addProperty("feedbackId", feedbackId);
        feedback.replies.add(reply);
        feedback.unread.add(reply);
        feedback.message.addProperty("replyState", "2");
        return reply;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String function = exchange.getRequestURI().getPath().substring(1);
        if (function.startsWith("image/")) {
            byte[] image = image(function.substring(6));
            StandInHttpServer.respond(exchange, image != null ? 200 : 404, "image/jpeg", image != null ? image : new byte[0]);
        } else {
            Map<String, String> form = StandInHttpServer.form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject body = JsonParser.parseString(form.getOrDefault("body", "{}")).getAsJsonObject();
            StandInHttpServer.respond(exchange, 200, "application/json", answer(function, body).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String function, JsonObject body) {
        String user = text(body, "userId");
        boolean reply = "reply".equals(text(body, "module"));
        String feedbackId = text(body, "feedbackId");
        Feedback thread = reply ? find(feedbackId) : null;
        if (reply && (thread == null || !user.equals(text(thread.message, "userid")))) {
            return heard(function, user + " thread " + feedbackId, state("404", "no such feedback"));
        }
        JsonObject answer = state("200", "ok");
        switch (function) {
            case "openFeedbackConfig":
                config.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
                return heard(function, config.toString(), answer);
            case "openFeedbackImage":
                if (text(body, "image").isEmpty()) return heard(function, user, state("400", "no image"));
                List<byte[]> stored = images.computeIfAbsent(user, u -> new ArrayList<>());
                stored.add(Base64.getMimeDecoder().decode(text(body, "image")));
                answer.addProperty("imageUrl", "https://" + HOST + "/image/" + encode(user) + "/" + (stored.size() - 1));
                return heard(function, user + " " + stored.get(stored.size() - 1).length + " bytes as " + text(answer, "imageUrl"), answer);
            case "openFeedback":
                if (text(body, "content").trim().isEmpty() && text(body, "images").isEmpty()) {
                    return heard(function, user, state("400", "content or images required"));
                }
                JsonObject message = message(user, text(body, "content"), text(body, "images"), USER);
                if (reply) {
                    message.addProperty("feedbackId", feedbackId);
                    thread.replies.add(message);
                } else {
                    message.addProperty("type", text(body, "type"));
                    message.addProperty("phone", text(body, "phone"));
                    message.addProperty("replyState", "1");
                    feedbacks.computeIfAbsent(user, u -> new ArrayList<>()).add(new Feedback(message));
                }
                int count = text(message, "images").isEmpty() ? 0 : text(message, "images").split(",").length;
                return heard(function, user + (reply ? " reply " + text(message, "id") + " to " + feedbackId
                        : " feedback " + text(message, "id") + ": type " + text(message, "type") + ", phone " + text(message, "phone"))
                        + ", " + count + " image(s), " + message.get("content"), answer);
            case "openFeedbackList":
                int page = text(body, "pageNumber").matches("\\d+") ? Math.max(1, Integer.parseInt(text(body, "pageNumber"))) : 1;
                List<JsonObject> all = new ArrayList<>();
                if (reply) {
                    all.addAll(thread.replies);
                } else {
                    for (Feedback f : feedbacks.getOrDefault(user, new ArrayList<>())) {
                        f.message.addProperty("unreadReplyCount", String.valueOf(f.unread.size()));
                        all.add(f.message);
                    }
                }
                JsonArray list = new JsonArray();
                for (int i = all.size() - 1 - (page - 1) * PAGE_SIZE; i >= 0 && list.size() < PAGE_SIZE; i--) {
                    list.add(all.get(i)); // newest first
                    if (reply) thread.unread.remove(all.get(i));
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                answer.add("data", data);
                return heard(function, user + (reply ? " thread " + feedbackId : "") + " page " + page + ": " + list.size() + " of " + all.size(), answer);
            case "openFeedbackStatistics":
                int unread = 0;
                for (Feedback f : feedbacks.getOrDefault(user, new ArrayList<>())) unread += f.unread.size();
                JsonObject statistics = new JsonObject();
                statistics.addProperty("unreadReplyCount", unread);
                answer.add("data", statistics);
                return heard(function, user + ": " + unread + " unread", answer);
            default:
                return heard(function, "", state("404", "unknown function " + function));
        }
    }

    /** Tells the start what was handled: the request's gist, and the state when it is not 200. */
    private static JsonObject heard(String function, String what, JsonObject answer) {
        String state = text(answer, "state");
        StandIns.heard(HOST, function, what + ("200".equals(state) ? "" : " -> " + state + " " + text(answer, "message")));
        return answer;
    }

    private JsonObject message(String user, String content, String images, String replier) {
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(++lastId));
        message.addProperty("userid", user);
        message.addProperty("content", content);
        message.addProperty("images", images);
        message.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        message.addProperty("replier", replier);
        return message;
    }

    private Feedback find(String id) {
        for (List<Feedback> list : feedbacks.values()) {
            for (Feedback f : list) if (text(f.message, "id").equals(id)) return f;
        }
        return null;
    }

    /** An uploaded image by "USER/INDEX", or null. */
    private byte[] image(String path) {
        int slash = path.lastIndexOf('/');
        if (slash < 0 || !path.substring(slash + 1).matches("\\d+")) return null;
        List<byte[]> stored = images.get(URLDecoder.decode(path.substring(0, slash), StandardCharsets.UTF_8));
        int index = Integer.parseInt(path.substring(slash + 1));
        return stored != null && index < stored.size() ? stored.get(index) : null;
    }

    private static String encode(String user) {
        return URLEncoder.encode(user, StandardCharsets.UTF_8);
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
