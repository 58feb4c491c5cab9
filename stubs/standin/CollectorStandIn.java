// Stand-in for the collector servers the app posts to, which can't be had here: the APM collector (apm.example),
// the report server (report.example, also taking the crash-report SDK's reports), the analytics log host (saturn.jd.id)
// and the upgrade server (upgrade.example, serving its release packages). Served on the loopback StandInHttpServer,
// the JVM's HTTP proxy, so the hosts named in the code stay; it keeps what it is sent and answers from the state it
// holds (module switches, strategies, releases) set through its fields; each request's heard line tells its gist.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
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
    /** Upgrade server: latest release per app key, and the packages it serves by path. */
    public final Map<String, JSONObject> releases = new ConcurrentHashMap<>();
    public final Map<String, byte[]> packages = new ConcurrentHashMap<>();
    /** The APM modules the collector serves, and whether it takes no uploads (answers 502). */
    public static final String[] APM_MODULES = {"sysException", "keepLive", "buried", "login", "pluginCapability"};
    public volatile boolean apmDown;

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
        host = String.valueOf(host).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        String answer = null;
        int status = 200;
        try {
            byte[] body = read(exchange);
            if ("apm.example".equals(host)) {
                answer = apm(path, StandInHttpServer.form(new String(body, StandardCharsets.UTF_8)));
                if (apmDown && path.equals("/apm/13")) status = 502;
            } else if ("report.example".equals(host) && path.equals("/strategy")) {
                answer = strategies.get(String.valueOf(JSON.parseObject(new String(body, StandardCharsets.UTF_8)).getString("appId")));
            } else if ("report.example".equals(host) && path.equals("/report")) {
                reports.addAll(JSON.parseArray(new String(body, StandardCharsets.UTF_8), JSONObject.class));
                answer = "{\"code\":0}";
            } else if ("report.example".equals(host) && path.equals("/crash")) {
                JSONObject crash = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                StandIns.heard(host, "crash", "thread " + crash.getString("thread") + ": "
                        + crash.getString("stackTrace").split("\n")[0] + ", extra " + crash.get("extra"));
                answer = "{\"code\":0}";
            } else if ("saturn.jd.id".equals(host) && path.equals("/log")) {
                JSONObject event = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                events.add(event);
                JSONObject shown = new JSONObject(true);
                shown.put("page_name", event.get("page_name"));
                event.forEach((key, value) -> {
                    if (!key.matches("type|common|ts") && value != null && !"".equals(value)) shown.put(key, value);
                });
                StandIns.heard(host, event.getString("type"), shown.toJSONString());
                answer = "{\"code\":0}";
            } else if ("upgrade.example".equals(host) && path.equals("/check")) {
                Map<String, String> query = StandInHttpServer.form(exchange.getRequestURI().getRawQuery());
                JSONObject release = releases.get(query.get("appKey"));
                answer = release == null ? "{}" : release.toJSONString();
                StandIns.heard(host, "check", query.get("appKey") + " versionCode " + query.get("versionCode")
                        + ", latest " + (release == null ? "none" : release.getIntValue("versionCode")));
            } else if ("upgrade.example".equals(host) && packages.containsKey(path)) {
                StandInHttpServer.respond(exchange, 200, "application/vnd.android.package-archive", packages.get(path));
                return;
            }
        } catch (Exception e) {
            answer = null;
        }
        StandInHttpServer.respond(exchange, answer == null ? 404 : status, "application/json",
                (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The heartbeat's switches: every APM module on but those named in off (comma-separated module keys). */
    public CollectorStandIn switchApmOn(String off) {
        for (String module : APM_MODULES) apmFlags.put(module, !Arrays.asList(off.split(",")).contains(module));
        return this;
    }

    /** Offers a release of the app key with the given version code, its package served at /packages/KEY-CODE.apk. */
    public CollectorStandIn offerRelease(String appKey, int versionCode) {
        String path = "/packages/" + appKey + "-" + versionCode + ".apk";
        packages.put(path, ("package " + appKey + " " + versionCode).getBytes(StandardCharsets.UTF_8));
        releases.put(appKey, new JSONObject().fluentPut("versionCode", versionCode).fluentPut("versionName", String.valueOf(versionCode))
                .fluentPut("url", "http://upgrade.example" + path).fluentPut("force", false));
        return this;
    }

    private String apm(String path, Map<String, String> params) {
        JSONObject reply = new JSONObject();
        if (path.equals("/apm/1")) {
            JSONArray funcs = new JSONArray();
            apmFlags.forEach((func, flag) -> funcs.add(new JSONObject().fluentPut("func", func).fluentPut("flag", flag)));
            StandIns.heard("apm.example", "heartbeat", "modules " + funcs.toJSONString());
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
        StandIns.heard("apm.example", "upload " + module, (apmDown ? "refused (down), " : "kept ") + records.size() + " records " + biz);
        if (apmDown) {
            return reply.fluentPut("code", "1").fluentPut("error_response", new JSONObject().fluentPut("zh_desc", "down")).toJSONString();
        }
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
}
