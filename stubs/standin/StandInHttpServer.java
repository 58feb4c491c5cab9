// Stands in for the app's HTTP servers (API, image and file hosts) on this machine: one server on
// 127.0.0.1 (any free port) that hands each request to the handler registered for its Host header
// and path. useAsProxy() makes it the JVM's HTTP proxy, so the app's URLs keep their hosts.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class StandInHttpServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final List<Object[]> routes = new CopyOnWriteArrayList<>();

    public StandInHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in http");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::dispatch);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * Serves requests whose Host (port left off; "*" for any host) is host and whose path starts
     * with pathPrefix. The longest matching prefix wins, a named host before "*".
     */
    public StandInHttpServer register(String host, String pathPrefix, HttpHandler handler) {
        routes.add(new Object[]{host, pathPrefix, handler});
        return this;
    }

    /**
     * Sends every http:// request of this JVM (HttpURLConnection, OkHttp) here, except those to
     * the loopback addresses, which go direct.
     */
    public StandInHttpServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    public void stop() {
        if (String.valueOf(getPort()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.stop(0);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Object[] best = null;
        for (Object[] route : routes) {
            boolean hostMatches = route[0].equals(host) || route[0].equals("*");
            if (hostMatches && path.startsWith((String) route[1]) && (best == null
                    || ((String) route[1]).length() > ((String) best[1]).length()
                    || ((String) route[1]).length() == ((String) best[1]).length() && best[0].equals("*"))) {
                best = route;
            }
        }
        // the body is read here for the line StandIns.heard keeps (told as the answer goes out), and handed on as it came
        byte[] body = exchange.getRequestBody().readAllBytes();
        exchange.setStreams(new ByteArrayInputStream(body), null);
        HEARD.put(exchange, described(host, exchange, body));
        HANDLING.set(exchange);
        try {
            if (best == null) {
                respond(exchange, 404, "text/plain", ("no stand-in for " + host + path).getBytes(StandardCharsets.UTF_8));
            } else {
                ((HttpHandler) best[2]).handle(exchange);
            }
        } catch (RuntimeException | IOException e) {
            respond(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            HANDLING.remove();
            heard(exchange);
            exchange.close();
            answered.incrementAndGet();
        }
    }

    /** How many answers went out (the start waits for the threads that read them). */
    public static final java.util.concurrent.atomic.AtomicLong answered = new java.util.concurrent.atomic.AtomicLong();

    /** The heard line of each request being handled (not an exchange attribute: those are its context's, shared). */
    private static final Map<HttpExchange, String[]> HEARD = new ConcurrentHashMap<>();

    /** The request this thread handles: a line its handler gives StandIns.heard stands for the request's own. */
    private static final ThreadLocal<HttpExchange> HANDLING = new ThreadLocal<>();

    /** Whether the line is a handler's account of the request this thread handles (then kept as its line). */
    static boolean told(String host, String what, String body) {
        HttpExchange exchange = HANDLING.get();
        return exchange != null && HEARD.computeIfPresent(exchange, (key, told) -> new String[]{host, what, body}) != null;
    }

    /** Keeps the request's line, once, before its answer goes out. */
    private static void heard(HttpExchange exchange) {
        String[] told = HEARD.remove(exchange);
        if (told != null) StandIns.heard(told[0], told[1], told[2]);
    }

    /** What a request names (a form's functionId, else its path) and its body as text (a form's "body" field, the query of a GET). */
    private static String[] described(String host, HttpExchange exchange, byte[] body) {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text;
        try {
            text = new String("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes() : body, StandardCharsets.UTF_8);
        } catch (IOException e) {
            text = body.length + " bytes";
        }
        if (type.startsWith("multipart/")) text = body.length + " bytes, " + type.replaceFirst(";.*", "");
        String query = exchange.getRequestURI().getRawQuery();
        if (body.length == 0) text = query == null ? "" : query;
        String what = exchange.getRequestURI().getPath();
        if (type.contains("x-www-form-urlencoded") || body.length == 0) {
            Map<String, String> form = form(text);
            if (form.containsKey("functionId")) what = form.remove("functionId");
            text = form.containsKey("body") ? form.get("body") : form.isEmpty() ? text : form.toString();
        }
        return new String[]{host, what, text};
    }

    /** The fields of a form body or query string ("a=1&b=2"), decoded, in order; none for null. */
    public static Map<String, String> form(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    public static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        heard(exchange);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void respondJson(HttpExchange exchange, int status, Object value) throws IOException {
        respond(exchange, status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Replies with what it was sent: method, host, path, query, content type and body.
     */
    public static HttpHandler echo() {
        return exchange -> {
            Map<String, Object> echo = new LinkedHashMap<>();
            echo.put("method", exchange.getRequestMethod());
            echo.put("host", exchange.getRequestHeaders().getFirst("Host"));
            echo.put("path", exchange.getRequestURI().getPath());
            echo.put("query", exchange.getRequestURI().getRawQuery());
            echo.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
            echo.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            respondJson(exchange, 200, echo);
        };
    }

    /**
     * Stores and serves files by path. POST multipart/form-data stores each file part at the
     * request path + "/" + its file name and replies with what it stored; PUT stores the body at
     * the path; GET serves the stored bytes (a "Range: bytes=N-" gives the rest from N), 404 when
     * nothing is stored there.
     */
    public static class FileStore implements HttpHandler {
        /**
         * Only a Content-Disposition that has name right before filename, both quoted and joined
         * by "; ", is matched, so a part that puts its parameters in another order is skipped,
         * though multipart allows any order.
         */
        private static final Pattern FILENAME = Pattern.compile("name=\"([^\"]*)\"; filename=\"([^\"]*)\"");
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();

        /** Stores each file part of a multipart body at path + "/" + its file name; tells what it stored. */
        public List<Map<String, Object>> store(String path, String contentType, byte[] body) {
            List<Map<String, Object>> stored = new ArrayList<>();
            // A quoted boundary, or a parameter after it, stays in this string, so such a body
            // yields no parts, though multipart/form-data allows both.
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
            String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("\r\n--" + boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                Matcher name = FILENAME.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
                if (name.find()) {
                    byte[] data = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                    files.put(path + "/" + name.group(2), data);
                    Map<String, Object> file = new LinkedHashMap<>();
                    file.put("field", name.group(1));
                    file.put("path", path + "/" + name.group(2));
                    file.put("size", data.length);
                    stored.add(file);
                }
            }
            return stored;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            switch (exchange.getRequestMethod()) {
                case "POST":
                    if (!contentType.contains("boundary=")) {
                        respond(exchange, 400, "text/plain", "multipart/form-data expected".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    List<Map<String, Object>> stored = store(path, contentType, body);
                    Map<String, Object> reply = new LinkedHashMap<>();
                    reply.put("query", exchange.getRequestURI().getRawQuery());
                    reply.put("stored", stored);
                    respondJson(exchange, 200, reply);
                    return;
                case "PUT":
                    files.put(path, body);
                    respond(exchange, 201, "text/plain", new byte[0]);
                    return;
                default:
                    byte[] data = files.get(path);
                    if (data == null) {
                        respond(exchange, 404, "text/plain", ("no file at " + path).getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    String range = exchange.getRequestHeaders().getFirst("Range");
                    if (range != null && range.matches("bytes=\\d+-")) {
                        // A start at or past the end is clamped to the length and answered 206
                        // with an empty body, where HTTP calls for 416 Range Not Satisfiable. Only
                        // the open-ended bytes=N- form is honoured, and any other Range gets the
                        // whole file with 200.
                        int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), data.length);
                        exchange.getResponseHeaders().set("Content-Range",
                                "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                        respond(exchange, 206, "application/octet-stream",
                                java.util.Arrays.copyOfRange(data, from, data.length));
                    } else {
                        respond(exchange, 200, "application/octet-stream", data);
                    }
            }
        }
    }
}
