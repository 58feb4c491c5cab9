// Stands in for the app's servers: starts the stand-in servers of stubs/ on loopback (127.0.0.1) and
// points the app's settings at them. The start calls startAll() before it runs its steps.
package standin;

import android.app.Application;

public final class StandIns {

    /** The one loopback HTTP server, the JVM's HTTP proxy, and the collectors served on it. */
    public static StandInHttpServer http;
    public static CollectorStandIn collector;
    public static FeedbackStandIn feedback;
    public static LoginStandIn login;
    /** The push TCP server, for the app id and secret of the manifest. */
    public static StandInPushServer push;
    /** The live app's API server: seeded from the file the property standin.seed names (default below). */
    public static ApiServerStandIn api;
    /** The image host of the live app's cover uploads (https://pic.example). */
    public static StandInHttpServer.FileStore pics;
    /** The live RTC servers (signal server and stream ingest) that the RTC SDK's native stand-in talks to. */
    public static RtcServerStandIn rtc;
    /** The live rooms' IM WebSocket server on loopback. */
    public static RoomStandIn room;

    /** What the stand-in servers handled, a line a request ("HOST FUNCTION-or-PATH: short body"); the start prints them. */
    public static final java.util.Queue<String> heard = new java.util.concurrent.ConcurrentLinkedQueue<>();

    /** Keeps a line of what a stand-in server handled, its body cut short. */
    public static void heard(String host, String what, String body) {
        String text = String.valueOf(body).replaceAll("\\s+", " ");
        heard.add(host + " " + what + ": " + (text.length() > 160 ? text.substring(0, 160) + "…" : text));
    }

    /** One line per stand-in server: start it and point the app's setting at it. */
    public static void startAll(Application app) {
        try {
            OkHttpJvmPlatform.install();
            if (http != null) http.stop(); // an app before this one (a test before) leaves no server for pooled connections
            http = new StandInHttpServer();
            collector = CollectorStandIn.on(http);
            collector.strategies.put(app.getPackageName(), "{\"enabled\":true,\"types\":["
                    + "{\"typeId\":\"log\",\"chId\":\"E\",\"enabled\":true,\"cache\":true},"
                    + "{\"typeId\":\"log\",\"chId\":\"D\",\"enabled\":true,\"cache\":false}]}");
            api = ApiServerStandIn.on(http).seed(java.nio.file.Paths.get(System.getProperty("standin.seed", "stubs/standin/api-seed.json")));
            api.down = Boolean.getBoolean("standin.apiDown");
            pics = new StandInHttpServer.FileStore();
            // an upload (multipart) stores its file and answers {"imgUrl": its path}; a GET serves it
            http.register("pic.example", "/", exchange -> {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    pics.handle(exchange);
                    return;
                }
                java.util.List<java.util.Map<String, Object>> stored = pics.store(exchange.getRequestURI().getPath(),
                        String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")), exchange.getRequestBody().readAllBytes());
                StandInHttpServer.respondJson(exchange, stored.isEmpty() ? 400 : 200,
                        java.util.Collections.singletonMap("imgUrl", stored.isEmpty() ? "" : stored.get(0).get("path")));
            });
            LoopbackHosts.serve("pic.example", http.getPort());
            feedback = FeedbackStandIn.on(http);
            login = LoginStandIn.on(http);
            http.useAsProxy();
            push = new StandInPushServer(1001, "YOUR_JDPUSH_APPSECRET").pointSdkHere();
            rtc = new RtcServerStandIn();
            rtc.refuse = Boolean.getBoolean("standin.publishFail");
            rtc.degrade = Boolean.getBoolean("standin.publishDegrade");
            if (room != null) room.stop();
            room = new RoomStandIn();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
