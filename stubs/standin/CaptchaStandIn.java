// Stand-in for the captcha page's host (the captcha URL RCTLoginManager gives the captcha SDK, which
// can't be had): served on the loopback StandInHttpServer behind LoopbackHosts' TLS proxy. Its page
// shows a challenge for a session id the sign-in stand-in handed out; the page's verify request checks
// the user's answer and issues the vt that the sign-in stand-in then takes once for that session.
// "down": the host takes requests and never answers.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class CaptchaStandIn {
    public static final String HOST = "jcap.jd.id";
    /** The host never answers (the start's --captcha-down). */
    public volatile boolean down = Boolean.getBoolean("standin.captchaDown");
    private final Map<String, String> challenges = new ConcurrentHashMap<>(); // sid -> what the user must type
    private final Map<String, String> issued = new ConcurrentHashMap<>(); // sid -> vt
    private final SecureRandom random = new SecureRandom();

    /** Serves the captcha host on the given loopback server. */
    public static CaptchaStandIn on(StandInHttpServer server) throws Exception {
        CaptchaStandIn standIn = new CaptchaStandIn();
        server.register(HOST, "/", standIn::handle);
        LoopbackHosts.serve(HOST, server.getPort());
        return standIn;
    }

    /** A new captcha session: its id, for the sign-in server's answer. */
    public String session() {
        String sid = token();
        challenges.put(sid, String.format("%04d", random.nextInt(10000)));
        return sid;
    }

    /** Whether vt is the one the page issued for sid; it is taken once. */
    public boolean passed(String sid, String vt) {
        return !vt.isEmpty() && issued.remove(sid, vt);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        StandIns.heard(HOST, exchange.getRequestURI().getPath(), "POST".equals(exchange.getRequestMethod()) ? body : query);
        if (down) {
            try {
                new CountDownLatch(1).await();
            } catch (InterruptedException e) {
                return;
            }
        }
        if (exchange.getRequestURI().getPath().endsWith("/verify")) {
            StandInHttpServer.respondJson(exchange, 200, verify(field(body, "sid"), field(body, "answer")));
            return;
        }
        String challenge = challenges.get(field(query, "sid"));
        String page = "<!DOCTYPE html><html><body><form method=\"post\" action=\"/jcap/verify\">"
                + (challenge == null ? "<p>This session has expired.</p>"
                : "<p>Type <b id=\"challenge\">" + challenge + "</b> to go on</p><input name=\"answer\">")
                + "<input type=\"hidden\" name=\"sid\" value=\"" + field(query, "sid").replaceAll("[^\\w-]", "") + "\"></form></body></html>";
        StandInHttpServer.respond(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The page's answer as its script hands it to the app: {vt} when right, else an error the captcha SDK reads. */
    private JsonObject verify(String sid, String answer) {
        JsonObject reply = new JsonObject();
        String challenge = challenges.get(sid);
        if (challenge == null) {
            reply.addProperty("code", 16808);
            reply.addProperty("msg", "The session has expired");
        } else if (!challenge.equals(answer)) {
            reply.addProperty("errorType", 1);
            reply.addProperty("msg", "Wrong answer, please try again");
        } else {
            challenges.remove(sid);
            String vt = token();
            issued.put(sid, vt);
            reply.addProperty("vt", vt);
        }
        return reply;
    }

    private static String field(String form, String name) {
        return StandInHttpServer.form(form).getOrDefault(name, "");
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
