// Stand-in for the collector servers the app posts to, which can't be had here: the APM collector (apm.example),
// the report server (report.example), the analytics log host (saturn.jd.id) and the upgrade server
// (upgrade.example). Served on the loopback StandInHttpServer, the JVM's HTTP proxy, so the hosts
// named in the code stay; it keeps what it is sent and answers from the state it holds (module switches,
// strategies, releases) set through its fields.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

public class CollectorStandIn {

    /** APM: module switches served by the heartbeat, and the records received per module key. */
    public final Map<String, Boolean> apmFlags = new ConcurrentHashMap<>();
    public final Map<String, List<JSONObject>> apmRecords = new ConcurrentHashMap<>();
    /** Report server: strategy text per app id, and the records received. */
    public final Map<String, String> strategies = new ConcurrentHashMap<>();
    public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<>());
    /** Analytics: the events received. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    /** Upgrade server: latest release per app key. */
    public final Map<String, JSONObject> releases = new ConcurrentHashMap<>();

    private StandInHttpServer server;

    /** Serves the collector hosts on the given loopback server. */
    public static CollectorStandIn on(StandInHttpServer server) {
        CollectorStandIn standIn = new CollectorStandIn();
        for (String host : new String[] {"apm.example", "report.example", "saturn.jd.id", "upgrade.example"}) {
            server.register(host, "/", standIn::handle);
        }
        return standIn;
    }

    /** Starts a server of its own and makes it the JVM's HTTP proxy. */
    public static CollectorStandIn start() throws IOException {
        StandInHttpServer server = new StandInHttpServer();
        CollectorStandIn standIn = on(server);
        standIn.server = server;
        server.useAsProxy();
        return standIn;
    }

    /** Stops the server that start() made. */
    public void stop() {
        server.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        String answer = null;
        try {
            byte[] body = read(exchange);
            if ("apm.example".equals(host)) {
                answer = apm(path, form(new String(body, StandardCharsets.UTF_8)));
            } else if ("report.example".equals(host) && path.equals("/strategy")) {
                answer = strategies.get(String.valueOf(JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getString("appId")));
            } else if ("report.example".equals(host) && path.equals("/report")) {
                reports.addAll(JSON.parseArray(new String(body, StandardCharsets.UTF_8), JSONObject.class));
                answer = "{\"code\":0}";
            } else if ("saturn.jd.id".equals(host) && path.equals("/log")) {
                events.add(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
                answer = "{\"code\":0}";
            } else if ("upgrade.example".equals(host) && path.equals("/check")) {
                JSONObject release = releases.get(form(exchange.getRequestURI().getRawQuery()).get("appKey"));
                answer = release == null ? "{}" : release.toJSONString();
            }
        } catch (Exception e) {
            answer = null;
        }
        byte[] out = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private String apm(String path, Map<String, String> params) {
        JSONObject reply = new JSONObject();
        if (path.equals("/apm/1")) {
            JSONArray funcs = new JSONArray();
            apmFlags.forEach((func, flag) -> funcs.add(new JSONObject().fluentPut("func", func).fluentPut("flag", flag)));
            return reply.fluentPut("code", "0").fluentPut("type", "heartbeat")
                    .fluentPut("result", new JSONObject().fluentPut("data", funcs).fluentPut("nextTime", 300)).toJSONString();
        }
        String module = params.get("moduleKey");
        String biz = params.get("biz");
        if (!path.equals("/apm/13") || module == null || biz == null) {
            return reply.fluentPut("code", "1")
                    .fluentPut("error_response", new JSONObject().fluentPut("zh_desc", "no moduleKey or biz")).toJSONString();
        }
        List<JSONObject> records = JSON.parseArray(biz, JSONObject.class);
        apmRecords.computeIfAbsent(module, k -> Collections.synchronizedList(new ArrayList<>())).addAll(records);
        return reply.fluentPut("code", "0").fluentPut("type", "upload").fluentPut("result", String.valueOf(records.size())).toJSONString();
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        return in.readAllBytes();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> map = new ConcurrentHashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
